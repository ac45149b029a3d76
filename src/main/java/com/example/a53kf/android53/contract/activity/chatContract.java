package com.example.a53kf.android53.contract.activity;

import android.util.Log;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.NetWork.utils.RetrofitHelper;
import com.example.a53kf.android53.base.BaseNetworkResult;
import com.example.a53kf.android53.base.MySubscriber;
import com.example.a53kf.android53.bean.chatBean.ChatMessage;
import com.example.a53kf.android53.bean.chatBean.ChatMessageDao;
import com.example.a53kf.android53.bean.chatBean.CreatTalkBean;
import com.example.a53kf.android53.bean.chatBean.CreatTalkBeanDao;
import com.example.a53kf.android53.bean.chatBean.phrase;
import com.example.a53kf.android53.manager.Configs;
import com.example.a53kf.android53.manager.DaoManager;
import com.example.a53kf.android53.util.ExceptionHandle;
import com.example.a53kf.android53.util.MD5Util;
import com.example.a53kf.android53.util.SPUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * desc：  聊天界面的相关请求处理
 */

public class chatContract {

    //获取本地保存的聊天记录
    public void getChattingRecords(final int num, final String visitorID, final BaseNetworkResult<List<ChatMessage>> baseNetworkResult) {
        Observable.create(new ObservableOnSubscribe<List<ChatMessage>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ChatMessage>> e) throws Exception {
                List<ChatMessage> chatMessages = DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getChatMessageDao().queryBuilder()
                        .where(ChatMessageDao.Properties.VisitorID.eq(visitorID), ChatMessageDao.Properties.Id6d.eq(Configs.id6d)).orderDesc(ChatMessageDao.Properties.Time).offset(num).limit(10).list();
                Log.i("time1", Calendar.getInstance().getTimeInMillis() + "");
                e.onNext(chatMessages);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<ChatMessage>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<ChatMessage> value) {
                Log.i("time4", Calendar.getInstance().getTimeInMillis() + "");
                baseNetworkResult.Successful(value);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    //常用表达
    public void getCommonexpression(BaseNetworkResult baseNetworkResult) {
        Observable<phrase> observable = RetrofitHelper.getCommonexpression().getCyy(String.valueOf(((Integer) SPUtils.get("UserId", 521)).intValue()), MD5Util.MD5(Configs.secretKey), String.valueOf(SPUtils.get("CompanyId", 521)));
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MySubscriber<phrase>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(phrase result) {
                baseNetworkResult.Successful(result);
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
     //统计数据库中未读的消息
    public void getUnderReadNum(final BaseNetworkResult<Integer> baseNetworkResult) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                List<ChatMessage> chatMessages = DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getChatMessageDao().queryBuilder().where(ChatMessageDao.Properties.Id6d.eq(Configs.id6d))
                        .where(ChatMessageDao.Properties.IsRead.eq(false)).list();
                e.onNext(chatMessages.size());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Integer value) {
                baseNetworkResult.Successful(value);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {


            }
        });
    }

    //退出当前访客聊天后 移除该访客的小红点
    public void remarkNewMessage(final String visitorId) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                CreatTalkBean talkBean = DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getCreatTalkBeanDao().queryBuilder().where(CreatTalkBeanDao.Properties.VisitorID.eq(visitorId)).unique();
                if (talkBean.getNewMessage()) {
                    talkBean.setNewMessage(false);
                }
                DaoManager.instance(GlobalApplication.getContext()).getDaoSession().update(talkBean);
                e.onNext("爱你");
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {


                    }
                });
    }
    //搜索常用语（根据内容搜索）
    public void searchOftenTalk(List<phrase.DataBeanX> mList, String keyWord, searchResult searchResult) {
        List<phrase.DataBeanX> mSearch = new ArrayList<phrase.DataBeanX>();
        for (int i = 0; i < mList.size(); i++) {
            phrase.DataBeanX dataBeanX = mList.get(i);
            if (dataBeanX.getGroup_name().contains(keyWord)) {
                phrase.DataBeanX item = new phrase.DataBeanX();
                item.setGroup_name(dataBeanX.getGroup_name());
                item.setData(dataBeanX.getData());
                item.setText(keyWord);
                mSearch.add(item);
            } else {
                List<phrase.DataBeanX.DataBean> mlist = new ArrayList<>();
                phrase.DataBeanX item = new phrase.DataBeanX();
                for (int j = 0; j < dataBeanX.getData().size(); j++) {
                    phrase.DataBeanX.DataBean dataBean = dataBeanX.getData().get(j);
                    if (dataBean.getContent().contains(keyWord) || dataBean.getTitle().contains(keyWord)) {
                        mlist.add(dataBean);
                    }
                }
                if (mlist.size() != 0) {
                    item.setGroup_name(dataBeanX.getGroup_name());
                    item.setData(mlist);
                    mSearch.add(item);
                }
            }
        }
        searchResult.giveOftenResult(mSearch, keyWord);
    }

    public interface searchResult {
        void giveOftenResult(List<phrase.DataBeanX> mlist, String text);
    }
}
