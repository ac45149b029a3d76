/*
 * Sends a password-retrieval request built from a caller-made parameter map plus controller and
 * key values, and hands the server's raw reply text to the callback on the Android main thread.
 */
package com.example.a53kf.android53.contract.login;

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

public class forgetContract
{
    public void retrievePassword(HashMap<String,String> map,String controller,String key,String email,final BaseNetworkResult<String> baseNetworkResult)
    {
        Observable<ResponseBody> listObservable = RetrofitHelper.retrievePassword().retrieve(map,controller,key);
        // The request runs on the IO scheduler and callbacks arrive on the main thread;
        // unsubscribeOn also moves disposal of the subscription onto the IO scheduler.
        listObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io()).subscribe(new MySubscriber<ResponseBody>()
        {

            @Override
            public void onSubscribe(Disposable d)
            {

            }
            @Override
            public void onNext(ResponseBody result)
            {
                try
                {
                    // The body is read once into a string; a read failure goes to the Observer's
                    // Throwable error path, so the caller is told through either Successful or
                    // showError.
                    String isSuccess = result.string();
                    baseNetworkResult.Successful(isSuccess);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    onError(e);
                }
            }
            @Override
            public void onError(ExceptionHandle.ResponeThrowable e)
            {
                baseNetworkResult.showError(e);
            }

            @Override
            public void onComplete()
            {

            }
        });
    }
}
