/*
 * Declares one form POST to sendhand.jsp with six string fields, bound by
 * RetrofitHelper.updateNotification to the HTTP_ServiceAdress host.
 */
package com.example.a53kf.android53.NetWork.set;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface updateNotification {
    /**
     * Retrofit leaves out any field whose argument is null, so passing null drops that field from
     * the body instead of sending an empty value.
     */
    @POST("sendhand.jsp")
    @FormUrlEncoded
    Observable<ResponseBody> updateNotification(@Field("cmd") String cmd, @Field("id6d") String id6d,
                                                @Field("companyID") String companyID, @Field("operation") String operation,
                                                @Field("value") String value, @Field("system") String system);
}
