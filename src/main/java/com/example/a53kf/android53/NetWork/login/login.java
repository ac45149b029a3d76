/*
 * Retrofit service for sign-in requests, most of them posted to /saas/ with an action field
 * choosing the operation. getDynamic and getAccoundlist decode into beans, and the rest return raw
 * bodies. Several methods have parameter names that do not match their @Field names. Retrofit
 * binds by annotation and position, so a value's position in the call decides which field receives
 * it.
 */
package com.example.a53kf.android53.NetWork.login;

import com.example.a53kf.android53.bean.loginBean.AccoundList;
import com.example.a53kf.android53.bean.loginBean.SendPhone;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface login {
    @FormUrlEncoded
    @POST("/saas/")
    Observable<SendPhone> getDynamic(
            @Field("action") String action,
            @Field("cmd") String cmd,
            @Field("app_key") String app_key,
            @Field("phone") String phone,
            @Field("53kf_token") String tokenStr
    );

    /**
     * The second argument is sent as password, the third as cmd, the fourth as app_key and the
     * fifth as phone.
     */
    @FormUrlEncoded
    @POST("/saas/")
    Observable<ResponseBody> checkVerificationCode(
            @Field("action") String action,
            @Field("password") String cmd,
            @Field("cmd") String app_key,
            @Field("app_key") String phone,
            @Field("phone") String tokenStr
    );

    @FormUrlEncoded
    @POST("/saas/")
    Observable<AccoundList> getAccoundlist(
            @Field("action") String action,
            @Field("cmd") String cmd,
            @Field("app_key") String app_key,
            @Field("53kf_token") String token,
            @Field("phone") String phone
    );

    /**
     * Sends the phone plus the chosen account and password, along with query_field, device_id and
     * login_address, in one request.
     */
    @FormUrlEncoded
    @POST("/saas/")
    Observable<ResponseBody> getPhoneLoginFreeWrod(
            @Field("action") String action,
            @Field("cmd") String cmd,
            @Field("app_key") String app_key,
            @Field("phone") String phone,
            @Field("account") String account,
            @Field("password") String password,
            @Field("query_field") String query_field,
            @Field("device_id") String device_id,
            @Field("login_address") String login_address,
            @Field("53kf_token") String token
    );

    /**
     * Account-and-password sign-in; the sixth argument is sent as password and the seventh as
     * deviceId, with versions and isEncrypt passed as plain strings.
     */
    @FormUrlEncoded
    @POST("/saas/")
    Observable<ResponseBody> getlogin(
            @Field("action") String action,
            @Field("app_key") String app_key,
            @Field("query_field") String query_field,
            @Field("from") String from,
            @Field("account") String account,
            @Field("password") String cmd,
            @Field("deviceId") String device_id,
            @Field("versions") String versions,
            @Field("login_address") String login_address,
            @Field("isEncrypt") String isEncrypt
    );

    /**
     * Values go out in annotation order: action, cmd, app_key, device_id, free_token, query_field,
     * login_address, then the token field, as NetWorkStateReceiver passes them.
     */
    @FormUrlEncoded
    @POST("/saas/")
    Observable<ResponseBody> getPhoneTokenLogin(
            @Field("action") String action,
            @Field("cmd") String app_key,
            @Field("app_key") String unique_id,
            @Field("device_id") String auth_code,
            @Field("free_token") String query_field,
            @Field("query_field") String from,
            @Field("login_address") String cmd,
            @Field("53kf_token") String device_id
    );

    /**
     * The caller builds the whole form, action included; each map entry becomes one url-encoded
     * field.
     */
    @FormUrlEncoded
    @POST("/saas/")
    Observable<ResponseBody> getManagerInfo(@FieldMap Map<String, String> filedMap
    );
    /**
     * Same map-built form as getManagerInfo, but posted to a PHP endpoint under /impl rather than
     * /saas/.
     */
    @FormUrlEncoded
    @POST("/impl/app_kfdqx.php")
    Observable<ResponseBody> getPermission(@FieldMap Map<String, String> filedMap
    );

}
