/*
 * Sends a QR-code login request over Retrofit with the caller's parameters and returns the
 * server's response text to a BaseNetworkResult, or a converted error through showError. The
 * request runs on the io scheduler and the callbacks arrive on the main thread.
 */
package com.example.a53kf.android53.contract.activity;

import android.util.Log;

import com.example.a53kf.android53.NetWork.utils.RetrofitHelper;
import com.example.a53kf.android53.base.BaseNetworkResult;
import com.example.a53kf.android53.base.MySubscriber;
import com.example.a53kf.android53.util.ExceptionHandle;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Description：<账号扫描二维码登陆的契约人>
 */
public class accountScanCodeContract {
    /**
     * The map is passed unchanged as the request parameters; the contract adds no fields of its
     * own.
     */
    public void loginWithScan(Map<String,String> map, final BaseNetworkResult<String> baseNetworkResult) {
        Observable<ResponseBody> networkResultObservable = RetrofitHelper.getLoginForScan().scanLogin(map);
        networkResultObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody result) {
                        try {
                            // string() consumes the body, so it is read once here and the same
                            // text is both logged and passed on. If reading fails, the stack
                            // trace is printed and the failure goes to onError.
                            String string = result.string();
                            Log.i("二维码登陆",string);
                            baseNetworkResult.Successful(string);
                        } catch (IOException e) {
                            e.printStackTrace();
                            onError(e);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                        // Network and HTTP errors arrive already converted by MySubscriber, and
                        // the same path handles the body read failure that onNext forwards.
                        baseNetworkResult.showError(responeThrowable);
                    }
                });
    }
}
