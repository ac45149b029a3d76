/*
 * Supplies details about the current chat's visitor from two sources: the local CreatTalkBean row
 * and a GINFO request to the server. The local read looks the row up by the VisitorID stored under
 * chat_id and passes it to a callback on the main thread, calling OnError both for a missing row
 * and for a query failure. The network path parses the JSON reply into gInfomation with Gson and
 * passes it to the caller. It then copies source, IP, area, keyword and talk page into the
 * matching local row.
 */
package com.example.a53kf.android53.contract.fragment;

import android.util.Log;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.NetWork.utils.RetrofitHelper;
import com.example.a53kf.android53.base.BaseNetworkResult;
import com.example.a53kf.android53.base.MySubscriber;
import com.example.a53kf.android53.bean.chatBean.CreatTalkBean;
import com.example.a53kf.android53.bean.chatBean.CreatTalkBeanDao;
import com.example.a53kf.android53.bean.chatBean.gInfomation;
import com.example.a53kf.android53.manager.DaoManager;
import com.example.a53kf.android53.util.ExceptionHandle;
import com.example.a53kf.android53.util.SPUtils;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

public class accessInformationContract {
    //从本地数据库获取当前访客信息
    public void getaccessInformation(getAccessInformationResult getAccessInformationResult){
        Observable.create(new ObservableOnSubscribe<CreatTalkBean>() {
            @Override
            public void subscribe(ObservableEmitter<CreatTalkBean> e) throws Exception {
                // The lookup is by VisitorID alone. unique() throws if more than one row has that
                // VisitorID, which reaches onError and therefore OnError.
                CreatTalkBean talkBean =  DaoManager.instance(GlobalApplication.getContext())
                        .getDaoSession().getCreatTalkBeanDao()
                        .queryBuilder()
                        .where(CreatTalkBeanDao.Properties.VisitorID.eq(SPUtils.get("chat_id","")))
                        .unique();
                e.onNext(talkBean);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CreatTalkBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CreatTalkBean value) {
                        // A visitor with no stored conversation row is reported as an error rather
                        // than as a null result.
                        if(value!=null){
                            getAccessInformationResult.accessInformationResult(value);
                        }else {
                            getAccessInformationResult.OnError();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        getAccessInformationResult.OnError();

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    //从网络获取访客信息并更新本地数据
    public void getinformationByInternet(String visitor, BaseNetworkResult<gInfomation> baseNetworkResult){
        // The parameters are the visitor id, the action GINFO, and the stored CompanyId and
        // UserId. Here UserId goes through String.valueOf without the int cast used in
        // TalkFragmentContract.
        Observable<ResponseBody> observable = RetrofitHelper.getInformationByInternet()
                .getVistorInformationResult(visitor,
                        "GINFO",
                        String.valueOf(SPUtils.get("CompanyId", 521)),
                        String.valueOf(SPUtils.get("UserId",521))
                        );
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody result) {
                        try {
                           String information = result.string();
                            Log.i("访客信息",information);
                            gInfomation v = new Gson().fromJson(information,gInfomation.class);
                            // The caller is notified before the local row is updated, and the
                            // update runs on the main thread because of observeOn.
                            baseNetworkResult.Successful(v);
                            CreatTalkBean gInfo = DaoManager.instance(GlobalApplication.getContext())
                                    .getDaoSession().getCreatTalkBeanDao().queryBuilder()
                                    .where(CreatTalkBeanDao.Properties.VisitorID.eq(visitor)).unique();
                            // Only an existing row is refreshed; no row is created for an unknown
                            // visitor. IsLeaveText is also cleared on every refresh.
                            if(gInfo!=null){
                                gInfo.setSource(v.getSource());
                                gInfo.setVisitorIP(v.getVisitorIP());
                                gInfo.setIsLeaveText(false);
                                gInfo.setArea(v.getArea());
                                gInfo.setKeyword(v.getKeyword());
                                gInfo.setTalkPage(v.getTalkPage());
                                DaoManager.instance(GlobalApplication.getContext())
                                        .getDaoSession().update(gInfo);
                            }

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
    /**
     * Callbacks for getaccessInformation, called on the main thread.
     */
    public interface getAccessInformationResult{
        void accessInformationResult(CreatTalkBean talkBean);
        void OnError();
    }
}
