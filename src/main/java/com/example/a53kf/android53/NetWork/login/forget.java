/*
 * Retrofit service for password retrieval: the map goes in the form body, while controller and key
 * are added as URL query parameters.
 */
package com.example.a53kf.android53.NetWork.login;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface forget {
    @FormUrlEncoded
    @POST("/interface/index.php")
    Observable<ResponseBody> retrieve(
            @FieldMap Map<String, String> filedMap,
            @Query("controller") String controller,
            @Query("key") String key
    );

}
