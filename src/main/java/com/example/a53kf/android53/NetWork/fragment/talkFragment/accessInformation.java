/*
 * Retrofit service that asks sendhand.jsp for a visitor's access details by visitorID, cmd,
 * companyID and id6d, and hands back the raw body.
 */
package com.example.a53kf.android53.NetWork.fragment.talkFragment;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface accessInformation {
    @FormUrlEncoded
    @POST("sendhand.jsp")
    Observable<ResponseBody> getVistorInformationResult(@Field("visitorID") String visitorID,
                                       @Field("cmd") String cmd,
                                       @Field("companyID") String companyID,
                                                        @Field("id6d") String id6d
    );
}
