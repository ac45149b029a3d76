/*
 * Performs the password-free token login and repeats the permission and profile requests also
 * found in loginContract. Each method sends one Retrofit request on the RxJava IO scheduler and
 * calls the given BaseNetworkResult on the Android main thread. The token login parses its reply
 * into tokenLogin; the other two pass the raw reply text to the caller.
 */
package com.example.a53kf.android53.contract.login;

import android.util.Log;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.NetWork.utils.RetrofitHelper;
import com.example.a53kf.android53.base.BaseNetworkResult;
import com.example.a53kf.android53.base.MySubscriber;
import com.example.a53kf.android53.bean.loginBean.tokenLogin;
import com.example.a53kf.android53.util.ExceptionHandle;
import com.example.a53kf.android53.util.Filestool;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.ResponseBody;

public class logoContract
{
    /*
                 SAAS免密登录
             **/
    public void requestTolenFreenLoginNetwork(String token, final BaseNetworkResult<tokenLogin> baseNetworkResult)
    {
        // The stored token and the device IMEI identify the session; the remaining fixed strings
        // are sent unchanged on every call.
        Observable<ResponseBody> observable = RetrofitHelper.getLogin().getPhoneTokenLogin("DynamicPhonePassword","phone_no_pwd_login","YOUR_APP_KEY", Filestool.getIMEI(GlobalApplication.getContext()),token,"basic_new,company,_module_","android","YOUR_APP_SECRET");
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MySubscriber<ResponseBody>()
        {
            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable)
            {
                baseNetworkResult.showError(responeThrowable);
            }

            @Override
            public void onSubscribe(Disposable d)
            {

            }

            @Override
            public void onNext(ResponseBody loginInfo)
            {
                try
                {
                    // The body can be read only once; a failed read is sent to the Observer
                    // onError(Throwable) path so the caller still gets showError.
                    String noCode = loginInfo.string();
                    Logger.d("SAAS免密登录"+noCode);
                    Gson gson = new Gson();
                    // The fully qualified name refers to the same imported tokenLogin type; bad
                    // JSON throws from fromJson outside this catch, and missing fields stay at
                    // Gson defaults.
                    com.example.a53kf.android53.bean.loginBean.tokenLogin loginInfo1 = gson.fromJson(noCode,tokenLogin.class);
                    baseNetworkResult.Successful(loginInfo1);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    onError(e);
                }
            }

            @Override
            public void onComplete()
            {

            }
        });
    }

    /*
        获取客服系统权限
     */
    public void getPermisson(HashMap<String, String> map, final BaseNetworkResult baseNetworkResult)
    {
        // Works like loginContract.getPermisson: the caller's map goes to the permission service
        // as is and the reply comes back as a String.
        Observable<ResponseBody> observable =RetrofitHelper.getPermission().getPermission(map);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MySubscriber<ResponseBody>()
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
                    String permission = result.string();
                    Logger.d("客服系统权限"+permission);
                    baseNetworkResult.Successful(permission);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    onError(e);
                }
            }

            @Override
            public void onComplete()
            {

            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable)
            {
                baseNetworkResult.showError(responeThrowable);
            }
        });
    }

    /*
          获取个人信息
     */
    public void getManagerInfo(HashMap<String, String> map,final BaseNetworkResult baseNetworkResult)
    {
        // Profile data uses the login service with the caller's map and returns the raw reply text
        // through the raw callback.
        Observable<ResponseBody> observable = RetrofitHelper.getLogin().getManagerInfo(map);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MySubscriber<ResponseBody>()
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
                    String manager = result.string();
                    // Unlike the loginContract version, the reply text is forwarded without being
                    // logged.
                    baseNetworkResult.Successful(manager);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    onError(e);
                }
            }

            @Override
            public void onComplete()
            {

            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable)
            {
                // Logs the error message first, then forwards the same ResponeThrowable to the
                // caller.
                Log.i("----res",responeThrowable.message);
                baseNetworkResult.showError(responeThrowable);
            }
        });
    }

}
