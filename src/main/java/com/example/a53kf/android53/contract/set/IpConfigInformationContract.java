/*
 * Wraps five server commands for per-IP and per-account access lists, each as one RxJava request
 * built through RetrofitHelper.DoBussness(). The request runs on the io scheduler, and its result
 * is delivered to the caller's BaseNetworkResult on the Android main thread. Company and user ids
 * are read from SPUtils on every call, with 521 as the default passed to SPUtils.get, so no state
 * is kept between calls. Three replies are parsed with Gson into beans, and the two blacklist
 * commands hand back the raw body string. Each method returns void and onSubscribe keeps no
 * Disposable, so a started request runs until the server answers or fails.
 */
package com.example.a53kf.android53.contract.set;

import com.example.a53kf.android53.NetWork.utils.RetrofitHelper;
import com.example.a53kf.android53.base.BaseNetworkResult;
import com.example.a53kf.android53.base.MySubscriber;
import com.example.a53kf.android53.bean.setBean.LoginRecordServices;
import com.example.a53kf.android53.bean.setBean.moveAllowedIP;
import com.example.a53kf.android53.manager.Configs;
import com.example.a53kf.android53.util.ExceptionHandle;
import com.example.a53kf.android53.util.SPUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

public class IpConfigInformationContract {

    /**
     * Fetches the login records for one IP with command "GAIR" and parses the body into
     * LoginRecordServices. If reading the body throws IOException, the stack trace is printed and
     * the exception is passed on to onError.
     */
    public void getLoginRecord(String IP, BaseNetworkResult baseNetworkResult) {
        // Argument order is id6d from Configs, the command "GAIR", the company id read fresh from
        // SPUtils, then the IP.
        Observable<ResponseBody> observable = RetrofitHelper.DoBussness()
            .getLoginRecord(String.valueOf(Configs.id6d), "GAIR", String.valueOf(SPUtils.get("CompanyId", 521)), IP);
        // subscribeOn(io) keeps the HTTP call off the UI thread, and observeOn(mainThread) makes
        // onNext and onError, and so the BaseNetworkResult callbacks, run where views may be
        // touched.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new MySubscriber<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody result) {
                try {
                    // ResponseBody.string() reads the whole body and closes it, so it can be read
                    // only once; this read is where the caught IOException comes from.
                    String logingRecord = result.string();
                    Logger.i("单账号IP登陆记录" + logingRecord);
                    Gson gson = new Gson();
                    // Gson returns null for an empty body, so Successful may receive null; text
                    // that is not valid JSON makes fromJson throw JsonSyntaxException, which the
                    // IOException handler below does not catch.
                    LoginRecordServices loginRecordData = gson.fromJson(logingRecord, LoginRecordServices.class);
                    baseNetworkResult.Successful(loginRecordData);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Routes the read failure into the subscriber's own error path instead of
                    // dropping it, so the caller still ends in showError.
                    onError(e);
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                // Request and HTTP failures arrive already wrapped as ResponeThrowable and go
                // straight to showError; Successful is not called for that request.
                baseNetworkResult.showError(responeThrowable);
            }
        });
    }

    /**
     * Sends command "APIP" for one IP, with the company id and user id from SPUtils; type is
     * forwarded unchanged and picks the operation on the server side.
     */
    public void sendIpOperationCmd(String IP, String type, BaseNetworkResult baseNetworkResult) {
        Observable<ResponseBody> observable = RetrofitHelper.DoBussness()
            .sendIpOperationCmd("APIP",
                String.valueOf(SPUtils.get("CompanyId", 521)),
                type, String.valueOf(SPUtils.get("UserId", 521)), IP);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new MySubscriber<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody result) {
                try {
                    String IpOperation = result.string();
                    Logger.i("APIPCmd移除IP或者授权IP的返回" + IpOperation);
                    Gson gson = new Gson();
                    // The reply is parsed into moveAllowedIP, and an empty body gives null.
                    moveAllowedIP moveAllowed = gson.fromJson(IpOperation, moveAllowedIP.class);
                    baseNetworkResult.Successful(moveAllowed);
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

    /**
     * Uses the same "APIP" command but through the separate sendAccountOperationCmd endpoint
     * method, with type fixed to "2" and an account id in the slot where sendIpOperationCmd puts
     * the IP.
     */
    public void sendAccountOperationCmd(String accountID, BaseNetworkResult baseNetworkResult) {
        Observable<ResponseBody> observable = RetrofitHelper.DoBussness()
            .sendAccountOperationCmd("APIP",
                String.valueOf(SPUtils.get("CompanyId", 521)),
                "2", String.valueOf(SPUtils.get("UserId", 521)), accountID);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new MySubscriber<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody result) {
                try {
                    String logingRecord = result.string();
                    Logger.i("APIPCmd移除黑名单返回的结果" + logingRecord);
                    Gson gson = new Gson();
                    // The reply is parsed into LoginRecordServices, the bean getLoginRecord uses,
                    // not moveAllowedIP.
                    LoginRecordServices loginRecordData = gson.fromJson(logingRecord, LoginRecordServices.class);
                    baseNetworkResult.Successful(loginRecordData);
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

    /**
     * Sends command "ACOT"; the last request argument is action, not an IP, and type is forwarded
     * unchanged. The body goes to Successful as a raw String with no Gson parsing, so the caller
     * must interpret it.
     */
    public void sendBlackIpOperationCmd(String action, String type, BaseNetworkResult baseNetworkResult) {
        Observable<ResponseBody> observable = RetrofitHelper.DoBussness()
            .sendBlackListIpOperationCmd("ACOT",
                String.valueOf(SPUtils.get("CompanyId", 521)),
                type, String.valueOf(SPUtils.get("UserId", 521)), action);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new MySubscriber<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody result) {
                try {
                    String IpOperation = result.string();
                    Logger.i("ACOT拉黑IP的返回结果" + IpOperation);
                    baseNetworkResult.Successful(IpOperation);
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

    /**
     * Same "ACOT" flow as sendBlackIpOperationCmd, but it goes through
     * sendBlackListAccountOperationCmd and puts an account id in the last slot. The raw body
     * string is handed to Successful.
     */
    public void sendBlackAccountOperationCmd(String accountID, String type,
        BaseNetworkResult baseNetworkResult) {
        Observable<ResponseBody> observable = RetrofitHelper.DoBussness()
            .sendBlackListAccountOperationCmd("ACOT",
                String.valueOf(SPUtils.get("CompanyId", 521)),
                type, String.valueOf(SPUtils.get("UserId", 521)), accountID);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new MySubscriber<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody result) {
                try {
                    String accountOperation = result.string();
                    Logger.i("ACOT拉黑账号的返回结果" + accountOperation);
                    baseNetworkResult.Successful(accountOperation);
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
