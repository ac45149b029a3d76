/*
 * Declares the reset form POST to /saas/, bound by RetrofitHelper.upDatePassWord to LOGIN_SAAS,
 * with every field taken from the caller's map.
 */
package com.example.a53kf.android53.NetWork.set;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 密码重置接口
 */

public interface setPassword {
    @POST("/saas/")
    @FormUrlEncoded
    Observable<ResponseBody> reset(@FieldMap Map<String,String> map);
}
