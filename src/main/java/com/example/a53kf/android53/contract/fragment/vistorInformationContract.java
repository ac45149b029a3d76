/*
 * Fetches and saves the visitor card for the current chat, taking the chat id, company id and user
 * id from SPUtils instead of from the caller. Both methods send one Retrofit request on the RxJava
 * IO scheduler and deliver the outcome on the Android main thread, so the BaseNetworkResult
 * callbacks may update views directly. The read parses the JSON reply into VIPInformation, while
 * the save returns the raw reply text unparsed.
 */
package com.example.a53kf.android53.contract.fragment;

import com.example.a53kf.android53.NetWork.utils.RetrofitHelper;
import com.example.a53kf.android53.base.BaseNetworkResult;
import com.example.a53kf.android53.base.MySubscriber;
import com.example.a53kf.android53.bean.chatBean.VIPInformation;
import com.example.a53kf.android53.util.ExceptionHandle;
import com.example.a53kf.android53.util.SPUtils;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

public class vistorInformationContract
{
    public void getvistorInformation(final BaseNetworkResult<VIPInformation> baseNetworkResult)
    {
        // The chat id is cast to String, so it must be stored as a String; the company id goes
        // through String.valueOf, so any stored type becomes text, with 521 as the fallback handed
        // to SPUtils.
        Observable<ResponseBody> observable = RetrofitHelper.getInformation().getVistorResult((String) SPUtils.get("chat_id",""),"GCARD",String.valueOf(SPUtils.get("CompanyId",521)));
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MySubscriber<ResponseBody>(){
            @Override
            public void onSubscribe(Disposable d)
            {

            }

            @Override
            public void onNext(ResponseBody result)
            {
                try
                {
                    // string() reads the whole body at once and can be read only once; an
                    // IOException here is routed to the Observer onError(Throwable) path instead
                    // of reaching Successful.
                    String information = result.string();
                    Gson gson = new Gson();
                    // Only the read failure is caught; a reply that is not valid JSON for
                    // VIPInformation throws from fromJson outside this catch, and fields missing
                    // from the reply stay at Gson defaults.
                    VIPInformation v = gson.fromJson(information,VIPInformation.class);
                    baseNetworkResult.Successful(v);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    onError(e);
                }
            }

            @Override
            public void onComplete()
            {

            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable)
            {
                baseNetworkResult.showError(responeThrowable);
            }
        });
    }

    public void setvistorInformation(String name, String qq, String weixin, String tel, String email, String remark, final BaseNetworkResult<String> baseNetworkResult)
    {
        // Sends the same session values as the read, plus the user id, followed by the six visitor
        // fields in the order given.
        Observable<ResponseBody> observable = RetrofitHelper.getInformation().setVistorResult((String)SPUtils.get("chat_id",""),"SCARD",String.valueOf(SPUtils.get("CompanyId",521)),String.valueOf(SPUtils.get("UserId",521)),name,qq,weixin,tel,email,remark);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MySubscriber<ResponseBody>()
        {
            @Override
            public void onSubscribe(Disposable d)
            {

            }

            @Override
            public void onNext(ResponseBody result)
            {
                try
                {
                    String vistinformation = result.string();
                    // The caller gets the unparsed reply text and must read any success flag from
                    // it itself.
                    baseNetworkResult.Successful(vistinformation);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    onError(e);
                }
            }

            @Override
            public void onComplete()
            {

            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable)
            {
                baseNetworkResult.showError(responeThrowable);
            }
        });
    }
}
