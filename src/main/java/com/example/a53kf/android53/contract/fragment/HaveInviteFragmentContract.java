/*
 * Fetches the invited-visitor list from the server and merges it into the application-wide list
 * returned by GlobalApplication.getHaveAccData(). It sends an IGVI request with type 2 and parses
 * the JSON reply with Gson on the main thread. Only visitors whose ID is not already in the shared
 * list are appended, and only those new entries are passed to BaseNetworkResult.Successful. Errors
 * that MySubscriber hands on as ResponeThrowable go to showError.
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
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * 已邀请联网刷新获取数据
 */
public class HaveInviteFragmentContract {
    public void getVisitorHavewList(final BaseNetworkResult baseNetworkResult){
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("cmd","IGVI");
        // Configs.companyID is parsed with Integer.valueOf before any request is made, so a
        // non-numeric value throws here, on the caller's thread.
        jsonObject.addProperty("companyID",Integer.valueOf(Configs.companyID));
        jsonObject.addProperty("clientID", Configs.clientID);
        jsonObject.addProperty("type",2);
        Observable<ResponseBody> observable= RetrofitHelper.getVisitorList().getVisitorList(jsonObject.toString());
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody result) {
                try {
                    // string() reads the whole body once; because of observeOn, this read happens
                    // on the main thread.
                    String loginInfo = result.string();
                    Logger.w("rece下拉刷新"+loginInfo);
                    ResponeceIGVI mData=new Gson().
                            fromJson(loginInfo,ResponeceIGVI.class);
                    List<VistorsEntity> mlist=new ArrayList<>();
                    // Read once per response. Only the exact value "y" turns showMore on; any
                    // other value, including the empty default, turns it off.
                    String VisitorsDetailsSwitch= (String) SPUtils.get("VisitorsDetailsSwitch","");
                    for (int i=0;i<mData.getRowdatas().size();i++){
                        boolean isAdd=false;
                        VistorsEntity entity1=mData.getRowdatas().get(i);
                        // Linear scan of the shared list for the same VisitorID. Example: a reply
                        // of A, B, C while the shared list holds B gives mlist A, C, and the
                        // shared list becomes B, A, C.
                        for (int j=0;j<GlobalApplication.getHaveAccData().size();j++){
                            VistorsEntity entity2= GlobalApplication.getHaveAccData().get(j);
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
                            // New entries join the shared list as soon as they are found, so a
                            // repeated VisitorID later in the same reply is also skipped.
                            GlobalApplication.getHaveAccData().add(entity1);
                            mlist.add(entity1);
                        }
                    }
                    Log.i("IGVI",mlist.toString());
                    baseNetworkResult.Successful(mlist);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failure to read the body goes to the subscriber's Throwable onError rather
                    // than straight to showError.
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
