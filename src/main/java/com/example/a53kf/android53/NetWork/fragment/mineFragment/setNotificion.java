/*
 * Retrofit service that posts a notification setting to sendhand.jsp as id6d, cmd, companyID and
 * value. The path has no leading slash, so it resolves against the base URL's own path.
 */
package com.example.a53kf.android53.NetWork.fragment.mineFragment;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface setNotificion {
    @FormUrlEncoded
    @POST("sendhand.jsp")
    Observable<ResponseBody> setNotificion(@Field("id6d") String id6d,
                                       @Field("cmd") String cmd,
                                       @Field("companyID") String companyID,
                                           @Field("value") String value
    );
}
