/*
 * Retrofit service that posts a caller-built form to /scan/ from the host root, one field per map
 * entry, and returns the raw body.
 */
package com.example.a53kf.android53.NetWork.login;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface scanLogin {
    @FormUrlEncoded
    @POST("/scan/")
    Observable<ResponseBody> scanLogin(@FieldMap Map<String, String> filedMap);
}
