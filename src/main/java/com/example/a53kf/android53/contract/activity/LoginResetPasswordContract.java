/*
 * Sends a password-reset request over Retrofit and hands the outcome to a BaseNetworkResult: the
 * raw response body on success, or the error converted by MySubscriber on failure.
 */
package com.example.a53kf.android53.contract.activity;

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

/**
 * Description：<登陆界面密码重设的Contract>
 */
public class LoginResetPasswordContract {
    /**
     * hashMap is passed unchanged as the request parameters. The request runs on the io scheduler,
     * results arrive on the main thread, and disposal also happens on io.
     */
    public void resetPassword(HashMap hashMap, final BaseNetworkResult baseNetworkResult) {
        Observable<ResponseBody> responseBodyObservable = RetrofitHelper.upDatePassWord().reset(hashMap);
        responseBodyObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new MySubscriber<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody result) {
                        // The body is passed on unread, so the receiver must read and close it; a
                        // ResponseBody can be read only once.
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
