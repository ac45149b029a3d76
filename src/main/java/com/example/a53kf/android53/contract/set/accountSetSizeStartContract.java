/*
 * Changes a server-side switch value and reports the reply through a callback. modifySwitch sends
 * the fixed value "COLG", the stored user and company ids and the given status. The call runs on
 * an IO thread and the result is delivered on the main thread. The body text goes to Successful,
 * and failures go to showError.
 */
package com.example.a53kf.android53.contract.set;

import com.example.a53kf.android53.NetWork.utils.RetrofitHelper;
import com.example.a53kf.android53.base.BaseNetworkResult;
import com.example.a53kf.android53.base.MySubscriber;
import com.example.a53kf.android53.util.ExceptionHandle;
import com.example.a53kf.android53.util.SPUtils;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

public class accountSetSizeStartContract {

    /**
     * 修改开关状态
     * @param status  开关的值
     * @param mBaseNetworkResult
     */
    public void modifySwitch(String status, final BaseNetworkResult mBaseNetworkResult){

        // The user and company ids fall back to 521 when they are not stored, and are sent as
        // strings. status is forwarded as given.
        Observable<ResponseBody> observable =   RetrofitHelper.moditySwitch().setSwitch("COLG", String.valueOf(SPUtils.get("UserId", 521)),String.valueOf(SPUtils.get("CompanyId",521)) ,status  );
        observable
                .subscribeOn(Schedulers.io())   //请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())      //请求完成后在主线程中执行
                .subscribe(new MySubscriber<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody result) {
                        try {
                            // The body is read in full and handed to Successful. A read failure is
                            // printed and passed on to the error path.
                            String data = result.string();
                            Logger.i("开关"+data);
                            mBaseNetworkResult.Successful(data);
                        } catch (IOException e) {
                            e.printStackTrace();
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        // This is the only place failures reach the caller, whether they come from
                        // the network or from reading the body.
                        mBaseNetworkResult.showError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


}
