/*
 * Retrofit service for signing out. One call posts id6d, cmd and companyID to sendhand.jsp, the
 * other posts ClientId and data to sendmacc.jsp. Both return the raw body unparsed.
 */
package com.example.a53kf.android53.NetWork.exit;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface quit {
    @FormUrlEncoded
    @POST("sendhand.jsp")
    Observable<ResponseBody> getQuitImServices(
            @Field("id6d") String id6d,
            @Field("cmd") String cmd,
            @Field("companyID") String companyID
    );
    @FormUrlEncoded
    @POST("sendmacc.jsp")
    Observable<ResponseBody> getQuitAccServices(
            @Field("ClientId") String clientId,
            @Field("data") String data
    );
}
