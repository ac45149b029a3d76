/*
 * Wraps the login-related Retrofit calls: password login, sending a phone verification code,
 * listing the accounts tied to a phone number, checking that code, logging in with phone and code,
 * and fetching permissions and profile data. Each method builds one Observable, runs it on the
 * RxJava IO scheduler and reports on the Android main thread through the BaseNetworkResult it was
 * given, via Successful or showError. The class holds no state between calls, so the caller sets
 * the order and passes the mobile number and code into each phone-login method itself.
 */
package com.example.a53kf.android53.contract.login;

import android.util.Log;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.NetWork.utils.RetrofitHelper;
import com.example.a53kf.android53.base.BaseNetworkResult;
import com.example.a53kf.android53.base.MySubscriber;
import com.example.a53kf.android53.bean.loginBean.AccoundList;
import com.example.a53kf.android53.bean.loginBean.SendPhone;
import com.example.a53kf.android53.bean.loginBean.loginInfo;
import com.example.a53kf.android53.bean.loginBean.loginphone;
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

public class loginContract
{

    private static final String TAG="loginContract";
    /*
        IM网络请求
     */
    public  void requestLoginNetwork(int pattern, String accound, String password, final BaseNetworkResult<loginInfo> baseNetworkResult)
    {


        // A request is made only when pattern is 1; for any other value the method returns without
        // calling either callback.
        if(pattern==1)
        {
            // The device IMEI from Filestool is sent along with the account and password; the
            // other fixed strings are sent unchanged on every call.
            Observable<ResponseBody> listObservable=RetrofitHelper.getLogin().getlogin("phone_login","YOUR_APP_KEY","basic_new,company,_module_","IM",accound,password, Filestool.getIMEI(GlobalApplication.getContext()),"new","android","1");
            listObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MySubscriber<ResponseBody>()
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
                        // The body is read once; a failed read is passed to the Observer
                        // onError(Throwable) path, not to Successful.
                        String loginInfo = result.string();
                        Logger.d("SAAS登录"+loginInfo);
                        Gson gson = new Gson();
                        // Only the read failure is caught, so malformed JSON throws from fromJson
                        // outside this catch; fields absent from the reply stay at Gson defaults
                        // such as null or 0.
                        loginInfo loginInfo1 = gson.fromJson(loginInfo,loginInfo.class);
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

                @Override
                public void onError(ExceptionHandle.ResponeThrowable responeThrowable)
                {
                    baseNetworkResult.showError(responeThrowable);
                }
            });
        }
    }


    /*
            手机验证码发送
        */
    public void getDynamicWord(String mobile,final BaseNetworkResult<SendPhone> baseNetworkResult)
    {
        // This Observable is typed SendPhone, so the reply is converted inside the Retrofit
        // service and onNext gets a ready object with no body to read or exception to catch.
        Observable<SendPhone> listObservable=RetrofitHelper.getLogin().getDynamic("DynamicPhonePassword","send","YOUR_APP_KEY",mobile,"YOUR_APP_SECRET");
        listObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MySubscriber<SendPhone>()
        {
            @Override
            public void onSubscribe(Disposable d)
            {

            }

            @Override
            public void onNext(SendPhone result)
            {
                baseNetworkResult.Successful(result);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable)
            {
                baseNetworkResult.showError(responeThrowable);
            }

            @Override
            public void onComplete()
            {

            }
        });



    }

/*
    获取手机登录账号列表
 */
public void getAccoundList(String phone_no,final BaseNetworkResult<AccoundList> baseNetworkResult)
{
    // Typed as AccoundList like the send-code call, so conversion happens in the service and the
    // result is forwarded as is.
    Observable<AccoundList> listObservable=RetrofitHelper.getLogin().getAccoundlist("DynamicPhonePassword","phone_list","YOUR_APP_KEY","YOUR_APP_SECRET",phone_no);
    listObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MySubscriber<AccoundList>()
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
        public void onNext(AccoundList result)
        {
            Log.i("---list","333");
            baseNetworkResult.Successful(result);
        }

        @Override
        public void onComplete()
        {

        }
    });



}





    /*
          校验手机验证码
      */
    public void checkVerificationCode(String mobile,String code,final BaseNetworkResult baseNetworkResult)
    {
        // The argument order differs from the other phone calls, with the code second and the app
        // key after "verify_code"; it has to match the service method's parameter order.
        Observable<ResponseBody> observable = RetrofitHelper.getLogin().checkVerificationCode("DynamicPhonePassword",code,"verify_code","YOUR_APP_KEY",mobile);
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
            public void onNext(ResponseBody result)
            {
                try
                {
                    String s = result.string();
                    Log.i("SAAS手机验证",s);
                    // The raw BaseNetworkResult receives the reply as a String, so the caller must
                    // cast it and judge from the text whether the code was accepted.
                    baseNetworkResult.Successful(s);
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
            SAAS手机登录接口
        **/
    public void requestLoginNetworkFromPhone(String accound_list,String mobile,String code,final BaseNetworkResult<loginphone> baseNetworkResult)
    {
        // The chosen account from accound_list goes between the mobile number and the code, and
        // the device IMEI is sent as in the password login.
        Observable<ResponseBody> observable = RetrofitHelper.getLogin().getPhoneLoginFreeWrod("DynamicPhonePassword","verify","YOUR_APP_KEY",mobile,accound_list,code,"basic_new,company,_module_", Filestool.getIMEI(GlobalApplication.getContext()),"android","YOUR_APP_SECRET");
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
            public void onNext(ResponseBody result)
            {
                try
                {
                    String photoInfo = result.string();
                    Logger.d("SAAS手机登录"+photoInfo);
                    Gson gson = new Gson();
                    // Parsed into loginphone with the same rule as the password login: a read
                    // failure is routed to onError, while bad JSON is not caught here.
                    loginphone loginphone = gson.fromJson(photoInfo,loginphone.class);
                    baseNetworkResult.Successful(loginphone);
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
        // The caller builds the whole parameter map; it is passed to the permission service
        // without any change.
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
                    // The permission reply is handed over as an unparsed String through the raw
                    // BaseNetworkResult.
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
        // Profile data comes from the login service with the caller's map, and the reply is
        // returned as raw text.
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
                    Log.i("----managner",manager);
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
                // The error message is logged before the callback so failures show up in logcat
                // even if the caller ignores them.
                Log.i("----res",responeThrowable.message);
                baseNetworkResult.showError(responeThrowable);
            }
        });
    }












}
