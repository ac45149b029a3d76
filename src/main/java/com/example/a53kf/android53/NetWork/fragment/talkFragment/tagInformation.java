/*
 * Retrofit service for visitor tags on sendhand.jsp. Reads use four fixed fields, and writes send
 * any field set the caller builds. Both return raw bodies.
 */
package com.example.a53kf.android53.NetWork.fragment.talkFragment;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface tagInformation {
    @FormUrlEncoded
    @POST("sendhand.jsp")
    Observable<ResponseBody> getVistorTagResult(@Field("visitorID") String visitorID,
                                       @Field("cmd") String cmd,
                                       @Field("companyID") String companyID,
                                                @Field("id6d") String id6d
    );
    /**
     * Every map entry becomes one url-encoded field, so cmd and all other keys must be present in
     * the map.
     */
    @FormUrlEncoded
    @POST("sendhand.jsp")
    Observable<ResponseBody> setVistorTagResult(@FieldMap Map<String, String> filedMap);
}
