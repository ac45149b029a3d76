/*
 * Sends visitor permission changes through the same upDatePassWord().reset request that the
 * password contract uses, with the caller's hashMap as the whole request. The call runs on io,
 * reports on the main thread, and disposal also runs on io.
 */
package com.example.a53kf.android53.contract.set;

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
import java.util.HashMap;

import okhttp3.ResponseBody;

public class aboutVistorPermissionContract {

    public void VistorPermissioUpdata( HashMap hashMap,
                                      BaseNetworkResult baseNetworkResult) {
        Observable<ResponseBody> observable = RetrofitHelper.upDatePassWord().reset(hashMap);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io()).subscribe(new MySubscriber<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody result) {
                try {
                    String res = result.string();
                    Log.i("---res",res);
                } catch (IOException e) {
                    // An IOException here is printed and not forwarded, so Successful below still
                    // runs after a read failure.
                    e.printStackTrace();
                }
                // Successful receives the ResponseBody object itself, not the string logged above.
                baseNetworkResult.Successful(result);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                // Only failures of the request itself reach showError.
                baseNetworkResult.showError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
