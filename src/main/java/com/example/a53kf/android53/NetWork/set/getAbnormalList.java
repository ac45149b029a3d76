/*
 * Declares one form POST to sendhand.jsp carrying id6d, cmd, companyID and num as string fields,
 * bound by RetrofitHelper.getAbnormalIpList to the HTTP_ServiceAdress host.
 */
package com.example.a53kf.android53.NetWork.set;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface getAbnormalList {
    @POST("sendhand.jsp")
    @FormUrlEncoded
    Observable<ResponseBody> getAbnormalList(@Field("id6d") String id6d, @Field("cmd") String cmd,
                                             @Field("companyID") String companyID, @Field("num") String num);
}
