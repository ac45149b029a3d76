/*
 * Retrofit service that posts three form fields to the rpc_cyy endpoint and decodes the reply
 * straight into a phrase bean rather than a raw body.
 */
package com.example.a53kf.android53.NetWork.chat;

import com.example.a53kf.android53.bean.chatBean.phrase;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface chat {
    /**
     * The leading slash makes the path resolve from the host root of the base URL, and the action
     * value travels in the query string while the other values go in the body.
     */
    @FormUrlEncoded
    @POST("/impl/rpc_cyy.php?action=get_cyy")
    Observable<phrase> getCyy(@Field("id6d") String id6d,
                              @Field("check_id") String check_id,
                              @Field("company_id") String company_id);
}
