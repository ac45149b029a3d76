/*
 * Makes two account requests with Retrofit, each tagged with the current user id and company id
 * from SPUtils and a fixed command code. setPhoneNotificion sends a phone value with command
 * "IVTIP" and returns the response text. devicedDownLine sends command "IOOD" and reports a fixed
 * message once any response arrives. Both run on the io scheduler and deliver results to the main
 * thread through BaseNetworkResult, with errors converted by MySubscriber.
 */
package com.example.a53kf.android53.contract.activity;

import com.example.a53kf.android53.NetWork.utils.RetrofitHelper;
import com.example.a53kf.android53.base.BaseNetworkResult;
import com.example.a53kf.android53.base.MySubscriber;
import com.example.a53kf.android53.util.ExceptionHandle;
import com.example.a53kf.android53.util.SPUtils;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * Description：<pc登录给电话透传推送的Contracy>
 */
public class PcLoginPhoneBellContract {
    //电话改变推送
    public void setPhoneNotificion(final String phone, final BaseNetworkResult<String> baseNetworkResult) {
        // The user id is read as an int and then turned into text, while the company id is turned
        // into text as stored; phone is sent as given.
        Observable<ResponseBody> responseBodyObservable = RetrofitHelper.setPcNotificion().setNotificion(String.valueOf((int) SPUtils.get("UserId", 521)), "IVTIP", String.valueOf(SPUtils.get("CompanyId", 521)), phone);
        responseBodyObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody result) {
                        try {
                            // string() reads and closes the body and can be used once only. If
                            // reading fails, the stack trace is printed and the error is reported.
                            String s = result.string();
                            Logger.i("修改推送开关" + s);
                            // The success callback receives the full response text, which is
                            // logged first.
                            baseNetworkResult.Successful(s);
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
                        baseNetworkResult.showError(responeThrowable);
                    }
                });
    }

    //设备下线
    public void devicedDownLine(final BaseNetworkResult<String> BaseNetworkResult) {
        // Sends only the user id, command "IOOD" and company id; this request carries no phone or
        // other data.
        Observable<ResponseBody> responseBodyObservable = RetrofitHelper.accountSecurity().getOnline(String.valueOf((int) SPUtils.get("UserId", 521)), "IOOD", String.valueOf(SPUtils.get("CompanyId", 521)));
        responseBodyObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // The response body is never read, so success means only that a response
                        // arrived; the caller always receives the same fixed text.
                        BaseNetworkResult.Successful("账号已经成功下线");
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                        // Failures reach the caller as the ResponeThrowable built by MySubscriber.
                        BaseNetworkResult.showError(responeThrowable);
                    }
                });
    }

}
