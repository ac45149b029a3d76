package com.example.a53kf.android53.base;

import com.example.a53kf.android53.util.ExceptionHandle;

import io.reactivex.Observer;

/**
 * Observer for the Retrofit calls: any error is converted by ExceptionHandle into a
 * ResponeThrowable (code and message) and handed to onError(ResponeThrowable).
 */
public abstract class MySubscriber<T> implements Observer<T> {

    @Override
    public final void onError(Throwable e) {
        onError(ExceptionHandle.handleException(e));
    }

    public abstract void onError(ExceptionHandle.ResponeThrowable e);
}
