/*
 * Declares the form POST calls that read login records and send operation commands on IPs and
 * accounts, blacklist variants included. RetrofitHelper.DoBussness binds it to the host stored
 * under HTTP_ServiceAdress. Every method posts to the same sendhand.jsp path, so requests differ
 * only in the form fields they carry.
 */
package com.example.a53kf.android53.NetWork.set;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * IP业务流程接口
 */

public interface IpBusinessProcess {
    /**
     * Sends id6d alongside cmd, companyID and ip; the other four methods here send no id6d.
     */
    @POST("sendhand.jsp")
    @FormUrlEncoded
    Observable<ResponseBody> getLoginRecord(@Field("id6d") String id6d,@Field("cmd") String cmd,
                                            @Field("companyID") String companyID, @Field("ip") String ip);
    /**
     * Adds type and operator to the target ip.
     */
    @POST("sendhand.jsp")
    @FormUrlEncoded
    Observable<ResponseBody> sendIpOperationCmd(@Field("cmd") String cmd, @Field("companyID") String companyID,
                                                @Field("type") String type, @Field("operator") String operator,
                                                @Field("ip") String ip);
    /**
     * Carries accountID instead of ip. Its fields and path match sendAccountOperationCmd exactly,
     * so the two send identical requests for identical arguments.
     */
    @POST("sendhand.jsp")
    @FormUrlEncoded
    Observable<ResponseBody> sendBlackListAccountOperationCmd(@Field("cmd") String cmd, @Field("companyID") String companyID,
                                                @Field("type") String type, @Field("operator") String operator,
                                                @Field("accountID") String accountID);

    @POST("sendhand.jsp")
    @FormUrlEncoded
    Observable<ResponseBody> sendAccountOperationCmd(@Field("cmd") String cmd, @Field("companyID") String companyID,
                                                     @Field("type") String type, @Field("operator") String operator,
                                                     @Field("accountID") String accountID);

    /**
     * Has the same fields as sendIpOperationCmd, so only the argument values tell the two requests
     * apart.
     */
    @POST("sendhand.jsp")
    @FormUrlEncoded
    Observable<ResponseBody> sendBlackListIpOperationCmd(@Field("cmd") String cmd, @Field("companyID") String companyID,
                                                         @Field("type") String type, @Field("operator") String operator,
                                                         @Field("ip") String ip);
}
