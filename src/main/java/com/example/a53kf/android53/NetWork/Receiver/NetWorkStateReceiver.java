/*
 * Retries a pending phone-token login when this receiver gets a broadcast, but only if the saved
 * isLoginNet flag is true and Filestool reports a connection. The request runs on an IO thread and
 * reports on the main thread. A response and an error both clear the flag, so later broadcasts
 * send nothing until the flag is set again. Errors also go to the callback given through
 * setNoNetworkFreeResult.
 */
package com.example.a53kf.android53.NetWork.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.NetWork.utils.RetrofitHelper;
import com.example.a53kf.android53.base.MySubscriber;
import com.example.a53kf.android53.util.ExceptionHandle;
import com.example.a53kf.android53.util.Filestool;
import com.example.a53kf.android53.util.SPUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

public class NetWorkStateReceiver extends BroadcastReceiver {
    /**
     * Called without a null check in onError, so it has to be set before a broadcast can start a
     * request that fails.
     */
    private NoNetworkFreeResult noNetworkFreeResult=null;
    public void setNoNetworkFreeResult(NoNetworkFreeResult noNetworkFreeResult){
        this.noNetworkFreeResult=noNetworkFreeResult;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing key reads as false, so no request is sent until something saves the flag as
        // true.
        Boolean isLoginNet= (Boolean) SPUtils.get("isLoginNet",false);

        if(isLoginNet && Filestool.isConnect(GlobalApplication.getContext())){
            // Arguments fill form fields in the annotation order of login, not by its parameter
            // names: action, cmd, app_key, device_id (the IMEI), free_token (saved Saas_Token,
            // empty when absent), query_field, login_address and the token field.
            Observable<ResponseBody> observable=RetrofitHelper.getLogin().getPhoneTokenLogin("DynamicPhonePassword", "phone_no_pwd_login",
                    "YOUR_APP_KEY", Filestool.getIMEI(GlobalApplication.getContext())
                    , (String) SPUtils.get("Saas_Token",""),
                    "basic,expand,company,all_worker,all_dept,_module_,all_worker_module", "android", "YOUR_53KF_TOKEN");
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MySubscriber<ResponseBody>() {


                @Override
                public void onError(ExceptionHandle.ResponeThrowable ex) {
                    // Cleared on failure too, so one failed retry is not repeated on every later
                    // connectivity change.
                    SPUtils.save("isLoginNet",false);
                    noNetworkFreeResult.errorResult(ex);
                }

                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(ResponseBody loginInfo) {
                    SPUtils.save("isLoginNet",false);
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }
}
