package com.example.a53kf.android53.Presenter.upload;

import com.example.a53kf.android53.NetWork.utils.RetrofitHelper;
import com.example.a53kf.android53.base.MySubscriber;
import com.example.a53kf.android53.util.ExceptionHandle;
import com.example.a53kf.android53.view.upload.upLoadView;

import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Fetches the upload token (GET /token/) for the chat-media upload service and hands it to the
 * view, which then uploads the files.
 */
public class uploadPresenter {
    private upLoadView view;

    public uploadPresenter(upLoadView view) {
        this.view = view;
    }

    public void getToken() {
        // Runs on the calling thread (the upload service's worker) and reports before returning,
        // so the service still holds this request's files when uploadToken reads them.
        RetrofitHelper.getFileDown().getToken()
                .subscribe(new MySubscriber<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody result) {
                        String token;
                        try {
                            token = new JSONObject(result.string()).getString("token");
                        } catch (Exception e) {
                            view.uploadResult(e.getMessage());
                            return;
                        }
                        view.uploadToken(token);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                        view.uploadResult(responeThrowable.message);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
