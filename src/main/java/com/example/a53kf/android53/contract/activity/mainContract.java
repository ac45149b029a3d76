/*
 * Builds a request from the stored UserId and CompanyId, a fixed command string and the value of
 * Filestool.getIMEI for the application context, then sends it through the Retrofit service
 * returned by RetrofitHelper.senGICOL and subscribes with a MySubscriber. The two methods issue
 * the same getGICOL call and differ only in the command string, GICOL or GCCOL. Each call starts
 * its own subscription, and the methods share no state.
 */
package com.example.a53kf.android53.contract.activity;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.NetWork.utils.RetrofitHelper;
import com.example.a53kf.android53.base.MySubscriber;
import com.example.a53kf.android53.util.ExceptionHandle;
import com.example.a53kf.android53.util.Filestool;
import com.example.a53kf.android53.util.SPUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

public class mainContract {
    public void sendGICOL() {
        // The stored UserId and CompanyId are cast to Integer, so a stored value of another type
        // throws ClassCastException here, before any request is made; 521 is the second argument
        // of each lookup.
        Observable<ResponseBody> observable = RetrofitHelper.senGICOL()
                .getGICOL(String.valueOf(((Integer) SPUtils.get("UserId", 521)).intValue()),
                        "GICOL",
                        String.valueOf(((Integer) SPUtils.get("CompanyId", 521)).intValue()),
                        Filestool.getIMEI(GlobalApplication.getContext()));
        // The network call runs on an RxJava io thread and the callbacks are delivered on the
        // Android main thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody result) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                    }
                });
    }

    public void sendGCCOL(String gccol) {
        // Builds the same request as sendGICOL, with GCCOL as the command string.
        Observable<ResponseBody> observable = RetrofitHelper.senGICOL()
                .getGICOL(String.valueOf(((Integer) SPUtils.get("UserId", 521)).intValue()),
                        "GCCOL",
                        String.valueOf(((Integer) SPUtils.get("CompanyId", 521)).intValue()),
                        Filestool.getIMEI(GlobalApplication.getContext()));
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody result) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                    }
                });
    }
}
