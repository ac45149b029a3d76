/*
 * Declares one form POST to sendhand.jsp whose fields all come from the caller's map, bound by
 * RetrofitHelper.sendHeader to the stored TCP address and port.
 */
package com.example.a53kf.android53.NetWork.set;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 发送服务器请求接口
 */

public interface setHeader {
    @POST("sendhand.jsp")
    @FormUrlEncoded
    Observable<ResponseBody> sendServerHeader(@FieldMap Map<String,String> map);
}
