/*
 * Reads and writes a visitor's tag card over Retrofit. Each request runs on the io scheduler and
 * delivers its result on the main thread. The read sends the chat_id from preferences with the
 * action GTAG plus the stored CompanyId and UserId, then parses the JSON reply into
 * tagInformationBean with Gson. The write posts the caller's map unchanged and returns the raw
 * reply text.
 */
package com.example.a53kf.android53.contract.fragment;

import android.util.Log;

import com.example.a53kf.android53.NetWork.utils.RetrofitHelper;
import com.example.a53kf.android53.base.BaseNetworkResult;
import com.example.a53kf.android53.base.MySubscriber;
import com.example.a53kf.android53.bean.chatBean.tagInformationBean;
import com.example.a53kf.android53.util.ExceptionHandle;
import com.example.a53kf.android53.util.SPUtils;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

public class tagInformationContract {
    public void getvistorTagInformation(BaseNetworkResult<tagInformationBean> baseNetworkResult){
        // The (String) cast requires chat_id to be stored as a String; any other type throws
        // ClassCastException before a request is made.
        Observable<ResponseBody> observable = RetrofitHelper.gettagInformation()
                .getVistorTagResult(
                        (String)SPUtils.get("chat_id",""),
                        "GTAG",
                        String.valueOf(SPUtils.get("CompanyId", 521)),
                        String.valueOf(SPUtils.get("UserId",521))
                );
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody result) {
                        try {
                            String information = result.string();
                            Log.i("访客名片",information);
                            // Gson parses the whole body, and the parsed object rather than the
                            // text is passed to Successful.
                            tagInformationBean v = new Gson().fromJson(information,tagInformationBean.class);
                            baseNetworkResult.Successful(v);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // An IOException while reading the body is passed on to
                            // onError(Throwable) instead of reaching Successful.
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
    public void setvistorTagInformation(Map<String,String> map,BaseNetworkResult<String> baseNetworkResult){
        // The map must already hold every field the endpoint needs; nothing from preferences is
        // added here.
        Observable<ResponseBody> observable = RetrofitHelper.gettagInformation().setVistorTagResult(map);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody result) {
                        try {
                            String information = result.string();
                            Log.i("修改访客名片",information);
                            // The reply is passed on as raw text, unparsed, after being logged.
                            baseNetworkResult.Successful(information);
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
