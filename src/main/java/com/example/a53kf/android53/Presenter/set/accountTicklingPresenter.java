/*
 * Drives a feedback screen: it uploads an image and submits a feedback form through
 * accountTicklingContract. A progress dialog is shown before each request and hidden when the
 * callback reports back. Results go to the attached view through getContract(), either as a
 * success callback or as a failure that carries a message.
 */
package com.example.a53kf.android53.Presenter.set;

import com.example.a53kf.android53.base.BaseNetworkResult;
import com.example.a53kf.android53.base.BasePresneter;
import com.example.a53kf.android53.bean.setBean.file;
import com.example.a53kf.android53.contract.set.accountTicklingContract;
import com.example.a53kf.android53.util.ExceptionHandle;
import com.example.a53kf.android53.view.set.accountTicklingView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;

public class accountTicklingPresenter extends BasePresneter<accountTicklingView> {

    /**
     * One contract instance serves both requests; it makes the network calls and reports through
     * BaseNetworkResult callbacks.
     */
    private accountTicklingContract ac = new accountTicklingContract();

    /**
     *  上传图片到服务器
     */
    public void uploadFile(String path) {
        getContract().showProgressDialog();
        // The callback is typed to file, so the success branch gets the parsed upload result
        // directly and passes it to the view unchanged.
        ac.requestFileUplode(path, new BaseNetworkResult<file>() {
            @Override
            public void showError(ExceptionHandle.ResponeThrowable responeThrowable) {
                getContract().hideProgressDialog();
                getContract().uploadImageFail(responeThrowable.message);
            }

            @Override
            public void Successful(file file) {
                getContract().hideProgressDialog();
                getContract().uploadImageSuccessful(file);
            }
        });
    }

    public void tickingInformation(HashMap<String,String> hashMap) {
        getContract().showProgressDialog();
        // This is a raw BaseNetworkResult, so the success value arrives as Object and is cast to
        // String below; the reply must be a JSON text body.
        ac.ticklingData(hashMap, new BaseNetworkResult() {
            @Override
            public void showError(ExceptionHandle.ResponeThrowable responeThrowable) {
                getContract().hideProgressDialog();
                getContract().ticklingFail(responeThrowable.message);
            }

            @Override
            public void Successful(Object resultString) {
                JsonObject json = new JsonParser().parse((String) resultString).getAsJsonObject();
                String code = json.get("code").getAsString();
                String msg = json.get("mes").getAsString();
                // Only a code of "200" counts as success. Any other code sends the server's "mes"
                // text to the view as the failure message.
                if (code.equals("200")){
                    getContract().hideProgressDialog();
                    getContract().ticklingSuccessful();
                }else {
                    getContract().hideProgressDialog();
                    getContract().ticklingFail(msg);
                }
            }
        });
    }

}
