/*
 * Handles account device security calls: query the online devices, force a logout, and set two
 * login binding options. Each is a single RxJava request run on the io scheduler, with results
 * delivered on the Android main thread. Ids are read from Configs and SPUtils at call time, while
 * both binding calls take a caller-built hashMap as the whole request. The device query parses its
 * reply with Gson into deivcedInfo, the binding calls pass the raw body string, and the logout
 * call passes a fixed message. The logout call uses two plain Consumers instead of MySubscriber.
 */
package com.example.a53kf.android53.contract.set;

import com.example.a53kf.android53.NetWork.utils.RetrofitHelper;
import com.example.a53kf.android53.base.BaseNetworkResult;
import com.example.a53kf.android53.base.MySubscriber;
import com.example.a53kf.android53.bean.setBean.deivcedInfo;
import com.example.a53kf.android53.manager.Configs;
import com.example.a53kf.android53.util.ExceptionHandle;
import com.example.a53kf.android53.util.SPUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.ResponseBody;

public class accountDeviceBoundViewContract {

    /**
     * Fetches online device info with command "GOLD" and parses it into deivcedInfo. Read failures
     * are printed and passed to onError.
     */
    public void getDecicedInfo(BaseNetworkResult<deivcedInfo> baseNetworkResult) {
        // Uses the same getOnline endpoint method as devicedDownLine, told apart by the command:
        // "GOLD" here, with Configs.id6d in the first slot.
        Observable<ResponseBody> observable = RetrofitHelper.accountSecurity()
            .getOnline(String.valueOf(Configs.id6d), "GOLD",String.valueOf(SPUtils.get("CompanyId",521)));
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new MySubscriber<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody result) {
                try {
                    String deviceInfo = result.string();
                    Logger.i("设备信息" + deviceInfo);
                    Gson gson = new Gson();
                    // An empty body makes Gson return null, and that null is what Successful
                    // receives.
                    deivcedInfo loginInfo = gson.fromJson(deviceInfo, deivcedInfo.class);
                    baseNetworkResult.Successful(loginInfo);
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

    public void devicedDownLine(BaseNetworkResult<String> baseNetworkResult) {
        // SPUtils.get returns an Object, so the cast unboxes it and throws ClassCastException if
        // UserId was stored as anything other than an Integer; 521 is the default passed in.
        int userId = (int) SPUtils.get("UserId",521);
        // Same getOnline call as getDecicedInfo, but with the user id in the first slot and the
        // command "IOOD".
        Observable<ResponseBody> observable = RetrofitHelper.accountSecurity().getOnline(String.valueOf(userId),"IOOD",String.valueOf(SPUtils.get("CompanyId",521)));
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<ResponseBody>() {
                @Override
                public void accept(ResponseBody responseBody) throws Exception {
                    // The body is never read; any successful response is reported with the same
                    // fixed message.
                    baseNetworkResult.Successful("账号已经成功下线");
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // A failure is only printed. showError is not called, so the caller gets no
                    // callback on error.
                    throwable.printStackTrace();
                }
            });


    }

    public void Mobiledevicebinding(HashMap hashMap,BaseNetworkResult<String> baseNetworkResult) {
        // The hashMap is sent as given to bindingDevicedLogin, and this class adds nothing to it.
        Observable<ResponseBody> observable = RetrofitHelper.accountSecurityBinding().bindingDevicedLogin(hashMap);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody result) {
                        try {
                            String deviceInfo = result.string();
                            Logger.i("设备绑定"+deviceInfo);
                            // The reply string goes to Successful unparsed.
                            baseNetworkResult.Successful(deviceInfo);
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

    public void OnlyScancodelogin(HashMap hashMap, BaseNetworkResult<String> baseNetworkResult) {
        // Same flow as Mobiledevicebinding, but the map goes to bindingQRLogin.
        Observable<ResponseBody> observable = RetrofitHelper.accountSecurityBinding().bindingQRLogin(hashMap);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody result) {
                        try {
                            String Qrcode= result.string();
                            Logger.i("绑定仅仅二维码" + Qrcode);
                            baseNetworkResult.Successful(Qrcode);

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
}
