/*
 * Loads one page of the abnormal IP list with command "GAIL" and hands it to the caller as an
 * abnormalBean. The request is built through RetrofitHelper.getAbnormalIpList(), runs on the io
 * scheduler and reports on the main thread, so the BaseNetworkResult callbacks may update views.
 * Configs.id6d and the company id from SPUtils are read at call time, and no state is kept between
 * calls.
 */
package com.example.a53kf.android53.contract.set;

import com.example.a53kf.android53.NetWork.utils.RetrofitHelper;
import com.example.a53kf.android53.base.BaseNetworkResult;
import com.example.a53kf.android53.base.MySubscriber;
import com.example.a53kf.android53.bean.setBean.abnormalBean;
import com.example.a53kf.android53.manager.Configs;
import com.example.a53kf.android53.util.ExceptionHandle;
import com.example.a53kf.android53.util.SPUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

public class aboutErrIpconfigContract {

    /**
     * pageNum is sent as its decimal string with no range check, so paging bounds are left to the
     * server. The body is parsed into abnormalBean. An IOException while reading it is passed
     * to the subscriber's error path.
     */
    public void getAbnormalIpList(int pageNum, BaseNetworkResult baseNetworkResult) {
        // Argument order is id6d, the command, the company id (default 521 passed to SPUtils.get),
        // then the page number.
        Observable<ResponseBody> observable = RetrofitHelper.getAbnormalIpList()
            .getAbnormalList(String.valueOf(Configs.id6d), "GAIL",
                String.valueOf(SPUtils.get("CompanyId", 521)),
                String.valueOf(pageNum));
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new MySubscriber<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody result) {
                try {
                    String abnormalInfo = result.string();
                    Logger.i("异常IP列表" + abnormalInfo);
                    Gson gson = new Gson();
                    // From here to the end of the block, the name abnormalBean used as an
                    // expression means this local variable, not the type. An empty body makes Gson
                    // return null, and that null is what Successful receives.
                    abnormalBean abnormalBean = gson.fromJson(abnormalInfo, abnormalBean.class);
                    baseNetworkResult.Successful(abnormalBean);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Routes the read failure into the subscriber's error path, so the caller gets
                    // showError rather than silence.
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
