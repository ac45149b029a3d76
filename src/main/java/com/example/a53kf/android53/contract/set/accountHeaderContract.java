/*
 * Uploads an avatar image in two chained requests, and also saves header changes.
 * requestFileUplode first fetches an upload token and stores it in the token field inside
 * doOnNext, then flatMaps into a multipart upload that reads that field. The field is the hand-off
 * between the two steps, so it must be set before the upload part is built. The upload result
 * arrives on the main thread as a file bean, while modifyHead posts a caller-built map and returns
 * the raw body string.
 */
package com.example.a53kf.android53.contract.set;

import com.example.a53kf.android53.NetWork.utils.RetrofitHelper;
import com.example.a53kf.android53.base.BaseNetworkResult;
import com.example.a53kf.android53.base.MySubscriber;
import com.example.a53kf.android53.bean.setBean.file;
import com.example.a53kf.android53.util.ExceptionHandle;
import com.google.gson.JsonObject;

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

public class accountHeaderContract {

    /**
     * Written by the token step and read by the upload step of requestFileUplode; it keeps the
     * last fetched value after a call ends.
     */
    private String token;

    // 获取token后上传文件
    public void requestFileUplode(String filePath, BaseNetworkResult<file> baseNetworkResult) {
        // Creating the Observable sends nothing; the token request starts only when subscribe is
        // called at the end of the chain.
        Observable<ResponseBody> responseBodyObservable = RetrofitHelper.getFileDown().getToken();
        File file = new File(filePath);
        // The file is not opened here; OkHttp reads its bytes when the upload request is written,
        // so the path must still exist then. The media type is always image/jpg, whatever the
        // file.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);
        // The upload endpoint receives the part name "file" and the name taken from the path, so
        // "/sdcard/a.png" is sent as a.png.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        responseBodyObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .doOnNext(new Consumer<ResponseBody>() {
                @Override
                public void accept(ResponseBody responseBody) throws Exception {
                    // Reads and consumes the token response; flatMap gets the same spent body but
                    // only uses the token field.
                    String msg = responseBody.string();
                    // getString throws JSONException if the reply lacks a "token" key, and RxJava
                    // routes an exception from doOnNext to onError, so the upload is skipped and
                    // showError runs.
                    JSONObject jsonObject = new JSONObject(msg);
                    //获取token
                    token = jsonObject.getString("token");
                }
            }).observeOn(Schedulers.io()).flatMap(new Function<ResponseBody, ObservableSource<file>>() {
            @Override
            public ObservableSource<file> apply(ResponseBody response) throws Exception {
                // The params part is JSON text: with token abc it becomes
                // {"app":"kf","token":"abc"}. Because of the observeOn(io) above, it is built on
                // an io thread.
                JsonObject object = new JsonObject();
                object.addProperty("app", "kf");
                object.addProperty("token", token);
                MultipartBody.Part part1 = MultipartBody.Part.createFormData("params", object.toString());
                // The upload Observable replaces the token response downstream, so its file result
                // is what reaches onNext; the part made in the outer method is sent here.
                return RetrofitHelper.getFileDown().uplode(part, part1);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new MySubscriber<file>() {
            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                baseNetworkResult.showError(responeThrowable);
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(file value) {
                baseNetworkResult.Successful(value);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    //修改头像
    public void modifyHead(HashMap<String, String> map, BaseNetworkResult baseNetworkResult) {
        // Uses the same sendServerHeader request as accountNicknameContract.modifyName; the map is
        // sent as given.
        Observable<ResponseBody> observable = RetrofitHelper.sendHeader().sendServerHeader(map);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new MySubscriber<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody result) {
                try {
                    String deviceInfo = result.string();
                    // Successful receives the raw reply string without parsing.
                    baseNetworkResult.Successful(deviceInfo);
                } catch (IOException e) {
                    e.printStackTrace();
                    onError(e);
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                baseNetworkResult.showError(responeThrowable);
            }
        });

    }
}
