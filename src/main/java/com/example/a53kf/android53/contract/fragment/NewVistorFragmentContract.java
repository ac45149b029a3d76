/*
 * Fetches the new-visitor list from the server and merges it into the application-wide list
 * returned by GlobalApplication.getAccData(). It sends an IGVI request with type 1 and parses the
 * Gson reply on the main thread. Visitors already present by VisitorID are dropped, and new ones
 * get their showMore flag from a stored switch. New ones are also appended to the shared list.
 * Only those new entries reach BaseNetworkResult.Successful, and errors surfaced by MySubscriber
 * go to showError.
 */
package com.example.a53kf.android53.contract.fragment;

import android.util.Log;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.NetWork.utils.RetrofitHelper;
import com.example.a53kf.android53.base.BaseNetworkResult;
import com.example.a53kf.android53.base.MySubscriber;
import com.example.a53kf.android53.bean.AccBean.ResponeceIGVI;
import com.example.a53kf.android53.bean.fragmentBean.VistorsEntity;
import com.example.a53kf.android53.manager.Configs;
import com.example.a53kf.android53.util.ExceptionHandle;
import com.example.a53kf.android53.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * 访客新增刷新获取数据
 */
public class NewVistorFragmentContract {
    public void getVisitorNewList(final BaseNetworkResult baseNetworkResult){
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("cmd","IGVI");
        // Integer.valueOf throws on a non-numeric Configs.companyID before the request is built,
        // on the caller's thread.
        jsonObject.addProperty("companyID",Integer.valueOf(Configs.companyID));
        jsonObject.addProperty("clientID", Configs.clientID);
        jsonObject.addProperty("type",1);
        Observable<ResponseBody> observable= RetrofitHelper.getVisitorList().getVisitorList(jsonObject.toString());
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody result) {
                try {
                    // The body is read with string() inside onNext, so the read happens on the
                    // main thread after observeOn.
                    ResponeceIGVI mData=new Gson().
                            fromJson(result.string(),ResponeceIGVI.class);
                    List<VistorsEntity> mlist=new ArrayList<>();
                    // Only the exact value "y" enables showMore; the empty default and any other
                    // value disable it.
                    String VisitorsDetailsSwitch= (String) SPUtils.get("VisitorsDetailsSwitch","");
                    for (int i=0;i<mData.getRowdatas().size();i++){
                        boolean isAdd=false;
                        VistorsEntity entity1=mData.getRowdatas().get(i);
                        // Linear scan for a matching VisitorID. Example: a reply of X, Y while the
                        // shared list holds Y gives mlist X only, and the shared list grows to Y,
                        // X.
                        for (int j=0;j<GlobalApplication.getAccData().size();j++){
                            VistorsEntity entity2=GlobalApplication.getAccData().get(j);
                            if (entity1.getVisitorID().equals(entity2.getVisitorID())){
                                isAdd=true;
                                break;
                            }
                        }
                        if (!isAdd){
                            if (VisitorsDetailsSwitch.equals("y")){
                                entity1.setShowMore(true);
                            }else {
                                entity1.setShowMore(false);
                            }
                            mlist.add(entity1);
                            // Adding to the shared list inside the loop also filters a VisitorID
                            // that repeats within the same reply.
                            GlobalApplication.getAccData().add(entity1);
                        }

                    }
                    Log.i("IGVI",mlist.toString());
                    baseNetworkResult.Successful(mlist);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failure to read the body is passed to the subscriber's Throwable onError
                    // rather than straight to showError.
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
