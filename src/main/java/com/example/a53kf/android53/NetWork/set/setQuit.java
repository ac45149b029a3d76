/*
 * Declares one form POST to sendhand.jsp sending id6d, cmd, companyID and deviceID, bound by
 * RetrofitHelper.senGICOL to the HTTP_ServiceAdress host.
 */
package com.example.a53kf.android53.NetWork.set;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface setQuit {
    @POST("sendhand.jsp")
    @FormUrlEncoded
    Observable<ResponseBody> getGICOL(@Field("id6d") String id6d,@Field("cmd") String cmd,@Field("companyID") String companyID,@Field("deviceID") String deviceID);
}
