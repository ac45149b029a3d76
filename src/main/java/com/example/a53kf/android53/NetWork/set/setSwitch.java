/*
 * Declares one form POST to sendhand.jsp carrying cmd, id6d, companyID and a string value, bound
 * by RetrofitHelper.moditySwitch to the HTTP_ServiceAdress host; the reply comes back as a raw
 * body.
 */
package com.example.a53kf.android53.NetWork.set;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/*
     开关设置接口
 */
public interface setSwitch {
    @POST("sendhand.jsp")
    @FormUrlEncoded
    Observable<ResponseBody> setSwitch(@Field("cmd") String cmd, @Field("id6d") String id6d,
                                       @Field("companyID") String companyID, @Field("value") String value);
}
