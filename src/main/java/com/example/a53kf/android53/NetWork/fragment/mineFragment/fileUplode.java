/*
 * Retrofit service that uploads an image as two multipart parts and decodes the reply into a file
 * bean, plus a GET for a token returned as a raw body.
 */
package com.example.a53kf.android53.NetWork.fragment.mineFragment;

import com.example.a53kf.android53.bean.setBean.file;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface fileUplode {
    @Multipart
    @POST("/upload/image/")
    Observable<file> uplode(@Part MultipartBody.Part file, @Part MultipartBody.Part socket);

    @GET("/token/")
    Observable<ResponseBody> getToken();
}
