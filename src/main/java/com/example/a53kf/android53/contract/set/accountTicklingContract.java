/*
 * Uploads an image and submits feedback data to the server. requestFileUplode first requests a
 * token and stores it in a field. It then uploads the file as multipart form data together with a
 * JSON params part that carries the token. The server's file object is delivered on the main
 * thread. ticklingData posts a map as given and hands back the raw reply text.
 */
package com.example.a53kf.android53.contract.set;

import com.example.a53kf.android53.NetWork.utils.RetrofitHelper;
import com.example.a53kf.android53.base.BaseNetworkResult;
import com.example.a53kf.android53.base.MySubscriber;
import com.example.a53kf.android53.bean.setBean.file;
import com.example.a53kf.android53.util.ExceptionHandle;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class accountTicklingContract {
    /**
     * This field is written by the token step and read by the upload step of the same chain. It is
     * the only link between the two requests.
     */
    private String token;

    //上传图片
    public void requestFileUplode(String filePath, final BaseNetworkResult<file> mBaseNetworkResult) {

        // The token call is only built here; nothing is sent until subscribe is called below.
        Observable<ResponseBody> responseBodyObservable = RetrofitHelper.getFileDown().getToken();

        // The multipart part is built before any request runs and is captured by the flatMap step.
        // OkHttp reads the file itself only when the upload body is written.
        File file = new File(filePath);  //创建文件
        //创建 RequestBody，用于封装构建RequestBody
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);
        //创建 MultipartBody.Part  ，用于 Multipart/form-data 数据上传给服务器，也适合文件的上传
        final MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        responseBodyObservable
                .subscribeOn(Schedulers.io())   //请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())      //请求完成后在主线程中执行

                .doOnNext(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {

                        // The reply must be a JSON object with a "token" string. If parsing fails
                        // or the key is missing, the exception goes to onError and the upload
                        // never starts. For example, the reply {"token":"abc"} stores "abc".
                        String msg = responseBody.string();
                        JSONObject jsonObject = new JSONObject(msg);
                        token=jsonObject.getString("token");

                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<ResponseBody, ObservableSource<file>>() {
                    @Override
                    public ObservableSource<file> apply(ResponseBody response) throws Exception {

                        JsonObject object = new JsonObject();

                        object.addProperty("app","kf");
                        object.addProperty("token",token);

                        // The params part holds JSON such as {"app":"kf","token":"abc"}.
                        MultipartBody.Part params = MultipartBody.Part.createFormData("params",object.toString());

                        return  RetrofitHelper.getFileDown().uplode(body,params);

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())      //请求完成后在主线程中执行

                .subscribe(new MySubscriber<file>() {
                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        mBaseNetworkResult.showError(e);
                    }
                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                    @Override
                    public void onNext(file value) {
                        // The value arrives already converted to a file object by the upload call.
                        mBaseNetworkResult.Successful(value);

                    }
                    @Override
                    public void onComplete() {

                    }
                });

    }

    //提交反馈信息
    public void ticklingData(HashMap hashMap, final BaseNetworkResult mBaseNetworkResult){


        Observable<ResponseBody> observable =  RetrofitHelper.ticklingDate().tickling(hashMap );
        // The map is sent unchanged. unsubscribeOn moves disposal work onto an IO thread, and the
        // result is delivered on the main thread.
        observable
                .subscribeOn(Schedulers.io())   //请求在新的线程中执行

                .observeOn(AndroidSchedulers.mainThread())      //请求完成后在主线程中执行

                .unsubscribeOn(Schedulers.io())

                .subscribe(new MySubscriber<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody result) {
                        try {
                            String data = result.string();
                            Logger.d("反馈信息"+ data );
                              // The caller receives the raw body text and does any parsing itself.
                              mBaseNetworkResult.Successful(data);

                        } catch (IOException e) {
                            e.printStackTrace();
                            onError(e);
                        }

                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        mBaseNetworkResult.showError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }
}
