/*
 * Declares the feedback form POST to /saas/feed/opinionDeposit/, resolved from the TICKLING host
 * root because of the leading slash; fields come from the caller's map.
 */
package com.example.a53kf.android53.NetWork.set;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface tickling {
    @POST("/saas/feed/opinionDeposit/")
    @FormUrlEncoded
    Observable<ResponseBody> tickling(@FieldMap Map<String,String> map);
}
