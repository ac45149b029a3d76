/*
 * Retrofit service that posts a single data field to sendmacc.jsp from the host root and returns
 * the raw body.
 */
package com.example.a53kf.android53.NetWork.fragment.vistorFragment;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public  interface getVisitorList {
    @FormUrlEncoded
    @POST("/sendmacc.jsp")
    Observable<ResponseBody> getVisitorList(@Field("data") String data);
}
