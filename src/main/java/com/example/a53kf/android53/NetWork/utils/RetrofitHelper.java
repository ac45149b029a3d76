/*
 * Hands out Retrofit proxies, pairing each network interface with a base URL. The URL is either a
 * fixed ApiConstants host or a host built from values stored through SPUtils. Every getter goes
 * through createApi, which builds a new Retrofit on each call but reuses one static OkHttpClient.
 * Stored hosts are read when the getter runs, so a proxy kept from an earlier call still targets
 * the host stored at that time.
 */
package com.example.a53kf.android53.NetWork.utils;

import com.example.a53kf.android53.NetWork.chat.chat;
import com.example.a53kf.android53.NetWork.exit.quit;
import com.example.a53kf.android53.NetWork.fragment.mineFragment.fileUplode;
import com.example.a53kf.android53.NetWork.fragment.mineFragment.setNotificion;
import com.example.a53kf.android53.NetWork.fragment.mineFragment.talk;
import com.example.a53kf.android53.NetWork.fragment.talkFragment.accessInformation;
import com.example.a53kf.android53.NetWork.fragment.talkFragment.tagInformation;
import com.example.a53kf.android53.NetWork.fragment.talkFragment.vistorInformation;
import com.example.a53kf.android53.NetWork.fragment.vistorFragment.getVisitorList;
import com.example.a53kf.android53.NetWork.login.forget;
import com.example.a53kf.android53.NetWork.login.login;
import com.example.a53kf.android53.NetWork.login.scanLogin;
import com.example.a53kf.android53.NetWork.set.IpBusinessProcess;
import com.example.a53kf.android53.NetWork.set.getAbnormalList;
import com.example.a53kf.android53.NetWork.set.setDeviced;
import com.example.a53kf.android53.NetWork.set.setHeader;
import com.example.a53kf.android53.NetWork.set.setPassword;
import com.example.a53kf.android53.NetWork.set.setQuit;
import com.example.a53kf.android53.NetWork.set.setSwitch;
import com.example.a53kf.android53.NetWork.set.tickling;
import com.example.a53kf.android53.NetWork.set.updateNotification;
import com.example.a53kf.android53.util.SPUtils;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {

    /**
     * All proxies share this client: a 50-second limit each for connect, read and write, and one
     * connection pool. Changing it affects every interface at once.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(50, TimeUnit.SECONDS)
            .readTimeout(50,TimeUnit.SECONDS)
            .writeTimeout(50,TimeUnit.SECONDS)
            .build();

    public static login getLogin() {
        return createApi(login.class, ApiConstants.LOGIN_SAAS);
    }

    public static scanLogin getLoginForScan(){
        return createApi(scanLogin.class,ApiConstants.SCAN_SAAS);
    }


    public static login getPermission(){
        return createApi(login.class,"https://"+SPUtils.get("Alias","")+"/");
    }

    public static forget retrievePassword(){
        return createApi(forget.class,ApiConstants.MODIFY_PWD);
    }

    public static setPassword upDatePassWord(){
        return createApi(setPassword.class,ApiConstants.LOGIN_SAAS);
    }

    public static fileUplode getFileDown(){
        return createApi(fileUplode.class,ApiConstants.UPLOAD);
    }

    public static setHeader sendHeader(){
        return createApi(setHeader.class,"https://"+SPUtils.get("TCP_ServiceAdress","")+":"+
                SPUtils.get("cloud_host_http_port",""));
    }

    public static setDeviced accountSecurity(){
        return createApi(setDeviced.class,"https://"+SPUtils.get("HTTP_ServiceAdress",""));
    }
    public static setDeviced accountSecurityBinding(){
        return createApi(setDeviced.class,"https://"+SPUtils.get("HTTP_ServiceAdress",""));
    }

    public static getAbnormalList getAbnormalIpList(){
        return createApi(getAbnormalList.class,"https://"+SPUtils.get("HTTP_ServiceAdress",""));
    }

    public static IpBusinessProcess DoBussness(){
        return createApi(IpBusinessProcess.class,"https://"+SPUtils.get("HTTP_ServiceAdress",""));
    }

    public static setNotificion setPcNotificion(){
        return createApi(setNotificion.class,"https://"+SPUtils.get("HTTP_ServiceAdress",""));
    }

    public static vistorInformation getInformation(){
        return createApi(vistorInformation.class,"https://"+SPUtils.get("HTTP_ServiceAdress","")+"");
    }

    public static tagInformation gettagInformation(){
        return createApi(tagInformation.class,"https://"+SPUtils.get("HTTP_ServiceAdress",""));
    }

    public static accessInformation getInformationByInternet(){
        return createApi(accessInformation.class,"https://"+SPUtils.get("HTTP_ServiceAdress",""));
    }

    public static updateNotification updateNotification(){
        return createApi(updateNotification.class,"https://"+SPUtils.get("HTTP_ServiceAdress",""));
    }

    public static setSwitch moditySwitch() {
        return createApi(setSwitch.class,"https://"+SPUtils.get("HTTP_ServiceAdress",""));
    }
    public static talk getState(){
        return createApi(talk.class,"https://"+SPUtils.get("HTTP_ServiceAdress",""));
    }

    public static setQuit senGICOL(){
        return createApi(setQuit.class,"https://"+SPUtils.get("HTTP_ServiceAdress",""));
    }

    public static chat getCommonexpression(){
        return createApi(chat.class,"https://"+SPUtils.get("Alias","")+"/");
    }
    public static tickling ticklingDate(){
        return createApi(tickling.class,ApiConstants.TICKLING);
    }
    public static getVisitorList getVisitorList(){
        return createApi(getVisitorList.class,"https://"+SPUtils.get("ACC_HTTP","")+"/");
    }
    /**
     * Only the exact string "1" selects the HTTP_ServiceAdress host; any other value, such as "0",
     * selects ACC_HTTP. A null state throws NullPointerException at equals.
     */
    public static quit quitServerice(String state){
        if (state.equals("1")){
            return createApi(quit.class,"https://"+SPUtils.get("HTTP_ServiceAdress",""));
        }else {
            return createApi(quit.class,"https://"+SPUtils.get("ACC_HTTP",""));
        }

    }



    /**
     * Nothing is cached per interface. baseUrl throws IllegalArgumentException if the built string
     * is not a valid HTTP URL, or if it has a non-root path without a trailing slash.
     */
    private static <T> T createApi(Class<T> clazz, String baseUrl) {
        // RxJava2CallAdapterFactory.create() runs each request on the subscribing thread, so
        // callers need subscribeOn off the main thread. ResponseBody results bypass Gson through
        // Retrofit's built-in converter.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
        // Returns a proxy; no request is sent until an Observable it returns is subscribed, and
        // each new subscription sends the request again.
        return retrofit.create(clazz);
    }

}
