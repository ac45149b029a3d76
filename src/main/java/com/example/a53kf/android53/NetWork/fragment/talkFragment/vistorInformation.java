/*
 * Retrofit service for a visitor's profile on sendhand.jsp. The read posts only visitorID, cmd and
 * companyID. The write posts those plus id6d and seven profile fields: name, qq, weixin, tel,
 * email, remark. Both return raw bodies.
 */
package com.example.a53kf.android53.NetWork.fragment.talkFragment;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface vistorInformation {
            @FormUrlEncoded
            @POST("sendhand.jsp")
            Observable<ResponseBody> getVistorResult(@Field("visitorID") String visitorID,
                                       @Field("cmd") String cmd,
                                       @Field("companyID") String companyID);
    /**
     * All ten fields are sent on every call, so fields the caller does not change still need their
     * current values passed back.
     */
    @FormUrlEncoded
    @POST("sendhand.jsp")
    Observable<ResponseBody> setVistorResult
            (@Field("visitorID") String visitorID,
                                                        @Field("cmd") String cmd,
                                                        @Field("companyID") String companyID,
                                                        @Field("id6d") String id6d,
                                                        @Field("name") String name,
                                                        @Field("qq") String qq,
                                                        @Field("weixin") String weixin,
                                                        @Field("tel") String tel,
                                                        @Field("email") String email,
                                                        @Field("remark") String remark
            );
}
