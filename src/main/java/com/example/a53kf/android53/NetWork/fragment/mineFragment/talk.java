/*
 * Retrofit service for chat and online state. makeTalk posts to the host root, while getOnline and
 * getoffline post to sendhand.jsp relative to the base URL. All three return raw bodies, so
 * callers parse the replies themselves.
 */
package com.example.a53kf.android53.NetWork.fragment.mineFragment;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface talk {
    @FormUrlEncoded
    @POST("/")
    Observable<ResponseBody> makeTalk(@Field("id6d") String id6d,
                                    @Field("cmd") String cmd,
                                    @Field("companyID") String companyID,
                                   @Field("visitorIDs") String visitorIDs
                                    );
    /**
     * getOnline and getoffline declare the same request; what differs is only the cmd and state
     * values the caller passes.
     */
    @FormUrlEncoded
    @POST("sendhand.jsp")
    Observable<ResponseBody> getOnline(@Field("id6d") String id6d,
                                       @Field("cmd") String cmd,
                                       @Field("companyID") String companyID,
                                       @Field("state") String state
    );
    @FormUrlEncoded
    @POST("sendhand.jsp")
    Observable<ResponseBody> getoffline(@Field("id6d") String id6d,
                                       @Field("cmd") String cmd,
                                       @Field("companyID") String companyID,
                                       @Field("state") String state
    );
}
