/*
 * Sends the two logout requests as RxJava network calls and turns each outcome into one success or
 * failure callback on the exit view. Each request runs on the IO scheduler, and its result is
 * delivered on the main thread, so the view callbacks may touch widgets. Only quitImServer opens
 * the exit progress dialog. The presenter keeps no state beyond the view and does not itself order
 * the two calls.
 */
package com.example.a53kf.android53.Presenter.quit;

import com.example.a53kf.android53.NetWork.utils.RetrofitHelper;
import com.example.a53kf.android53.base.MySubscriber;
import com.example.a53kf.android53.manager.Configs;
import com.example.a53kf.android53.util.ExceptionHandle;
import com.example.a53kf.android53.util.SPUtils;
import com.example.a53kf.android53.view.exit.exitView;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

/**
 * Logout in two server steps: quitImServer() signs the agent out of the IM server (sendhand.jsp),
 * quitAccServer() out of the visitor (ACC) server (sendmacc.jsp). Each step reports its own
 * success or failure to the view, which chains the second step after the first.
 */
public class exitPresenter {
    /**
     * Set once by the constructor; every callback below goes to it, always on the main thread.
     */
    private exitView view;

    public exitPresenter(exitView view) {
        this.view = view;
    }

    public void quitImServer() {
        view.showExitProgressDialog();
        // The argument to quitServerice picks the Retrofit service, "1" here and "2" for the ACC
        // step; user and company id are read through SPUtils with 521 passed as the default value.
        Observable<ResponseBody> observable = RetrofitHelper.quitServerice("1").getQuitImServices(
                String.valueOf(SPUtils.get("UserId", 521)), "QUIT", String.valueOf(SPUtils.get("CompanyId", 521)));
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody result) {
                        // The body is not read: any response that arrives counts as a successful
                        // sign-out.
                        view.quitImServicesSuccessful();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                        // A failed request reaches here in the ResponeThrowable form MySubscriber
                        // passes on; none of its details are given to the view.
                        view.quitImservicesFail();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void quitAccServer() {
        // The ACC server takes the command as a JSON string holding cmd QUIT, the company id and
        // the client id from Configs; the client id is also sent as its own request parameter.
        JsonObject data = new JsonObject();
        data.addProperty("cmd", "QUIT");
        data.addProperty("companyID", (Integer) SPUtils.get("CompanyId", 521));
        data.addProperty("clientID", Configs.clientID);
        Observable<ResponseBody> observable = RetrofitHelper.quitServerice("2").getQuitAccServices(Configs.clientID, data.toString());
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody result) {
                        // As in the IM step, only the arrival of a response is checked.
                        view.quitAccServicesSuccessful();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                        view.quitAccServicesFail();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
