/*
 * Sends an updated notification setting to the server and reports the reply through a callback.
 * updateNotification builds the request with the fixed values "MTIP" and "Android" plus the stored
 * user and company ids. It runs the call on an IO thread and delivers the result on the main
 * thread. The body text goes to Successful, and failures go to showError.
 */
package com.example.a53kf.android53.contract.set;

import com.example.a53kf.android53.NetWork.utils.RetrofitHelper;
import com.example.a53kf.android53.base.BaseNetworkResult;
import com.example.a53kf.android53.base.MySubscriber;
import com.example.a53kf.android53.util.ExceptionHandle;
import com.example.a53kf.android53.util.SPUtils;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

public class accountNotificationContract {



    /**
     * 修改提示设置
     * type 为 MTIP
     * uid
     * cid 当前企业账号id  ，默认 521
     * os ：Android
     */
    public void updateNotification(String Varibles, String type, final BaseNetworkResult mBaseNetworkResult) {

        // Both ids are read from SPUtils, with 521 used when a key is absent, and are sent as
        // strings. Varibles and type are passed on unchanged.
        Observable<ResponseBody> observable =  RetrofitHelper.updateNotification().updateNotification("MTIP", String.valueOf(SPUtils.get("UserId", 521)),String.valueOf(SPUtils.get("CompanyId", 521)),Varibles,type,"Android");
        observable
                .subscribeOn(Schedulers.io())   //请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())      //请求完成后在主线程中执行
                .subscribe(new MySubscriber<ResponseBody>() {
                    // The Disposable is not kept, so the request runs until it completes or fails.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody result) {
                        try {
                            // string() reads the whole body once. If reading fails, the
                            // IOException is printed and passed on to this subscriber's error
                            // handling.
                            String data = result.string();
                            Logger.i("修改提示音" + data);
                            mBaseNetworkResult.Successful(data);
                        } catch (IOException e) {
                            e.printStackTrace();
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        // Network failures and body-read failures passed on from onNext both end
                        // in this one callback.
                        mBaseNetworkResult.showError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
}
