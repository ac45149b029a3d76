/*
 * Pairs two map-driven calls to /saas/ with getOnline on sendhand.jsp. The leading slash makes
 * Retrofit resolve /saas/ from the host root, while sendhand.jsp stays relative to the base URL.
 */
package com.example.a53kf.android53.NetWork.set;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface setDeviced {

    /**
     * Each map entry becomes one form field, and Retrofit rejects a map holding a null key or
     * value.
     */
    @POST("/saas/")
    @FormUrlEncoded
    Observable<ResponseBody> bindingDevicedLogin(@FieldMap Map<String,String> map);

    @POST("/saas/")
    @FormUrlEncoded
    Observable<ResponseBody> bindingQRLogin(@FieldMap Map<String,String> map);

    @POST("sendhand.jsp")
    @FormUrlEncoded
    Observable<ResponseBody> getOnline(@Field("id6d") String id6d, @Field("cmd") String cmd,
                                       @Field("companyID") String companyID);
}
