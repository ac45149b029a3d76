/*
 * Submits a password reset by sending the caller's hashMap as the whole request to
 * RetrofitHelper.upDatePassWord().reset, and passes the unread ResponseBody to Successful.
 */
package com.example.a53kf.android53.contract.set;

import com.example.a53kf.android53.NetWork.utils.RetrofitHelper;
import com.example.a53kf.android53.base.BaseNetworkResult;
import com.example.a53kf.android53.base.MySubscriber;
import com.example.a53kf.android53.util.ExceptionHandle;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.ResponseBody;

public class aboutSettingPassWordContract {
    public void ResultUpdata(HashMap hashMap, String md5, BaseNetworkResult baseNetworkResult) {
        Observable<ResponseBody> observable = RetrofitHelper.upDatePassWord().reset(hashMap);
        // unsubscribeOn(io) makes disposal, and with it the cancelling of the HTTP call, happen on
        // an io thread rather than on the main thread.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io()).subscribe(new MySubscriber<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody result) {
                // The body is passed on unread, so the caller must read or close it, and it can be
                // read only once.
                baseNetworkResult.Successful(result);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                baseNetworkResult.showError(e);
            }

            @Override
            public void onComplete() {

            }
        });


    }
}
