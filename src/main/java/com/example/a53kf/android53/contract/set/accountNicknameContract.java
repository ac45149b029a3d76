/*
 * Saves a nickname change by posting the caller's map through
 * RetrofitHelper.sendHeader().sendServerHeader, the same request accountHeaderContract.modifyHead
 * uses. The call runs on the io scheduler, and its callbacks run on the main thread. The map is
 * sent as given, with no fields added.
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

import java.io.IOException;
import java.util.HashMap;

import okhttp3.ResponseBody;

public class accountNicknameContract {

    /**
     * The raw body string goes to Successful. An IOException while reading it is printed and passed
     * to onError, so the caller gets showError.
     */
    public void modifyName(HashMap<String, String> map, BaseNetworkResult baseNetworkResult) {
        Observable<ResponseBody> observable = RetrofitHelper.sendHeader().sendServerHeader(map);
        // observeOn(mainThread) puts Successful and showError on the UI thread, so the caller may
        // update views directly.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new MySubscriber<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody result) {
                try {
                    String result1 = result.string();
                    baseNetworkResult.Successful(result1);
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
                // Request and HTTP failures end here, and no Successful call follows for that
                // request.
                baseNetworkResult.showError(responeThrowable);
            }
        });


    }
}
