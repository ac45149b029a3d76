/*
 * Sends one switch change through accountSetSizeStartContract and tells the
 * accountSetSizeStartView whether it took effect.
 */
package com.example.a53kf.android53.Presenter.set;

import com.example.a53kf.android53.base.BaseNetworkResult;
import com.example.a53kf.android53.base.BasePresneter;
import com.example.a53kf.android53.contract.set.accountSetSizeStartContract;
import com.example.a53kf.android53.util.ExceptionHandle;
import com.example.a53kf.android53.view.set.accountSetSizeStartView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class accountSetSizeStartPresenter extends BasePresneter<accountSetSizeStartView> {

    private accountSetSizeStartContract asscc = new accountSetSizeStartContract();

    public void changeSwitch(String data) {
        // data is passed through unchanged. Both an error callback and a reply with a non-200 code
        // end in ChangResultFail. The view is used without null checks.
        asscc.modifySwitch(data, new BaseNetworkResult() {
            @Override
            public void showError(ExceptionHandle.ResponeThrowable responeThrowable) {
                getContract().ChangResultFail();
            }

            @Override
            public void Successful(Object response) {
                String result = (String) response;
                // The raw reply is parsed as a JSON object and its top-level code is compared with
                // "200". For example, {"code":"403"} reports failure, and a reply that is not a
                // JSON object or lacks code throws instead of calling either method.
                JsonElement resultObj =new JsonParser().parse(result);
                JsonObject clientRead = resultObj.getAsJsonObject();
                String clientinfo = clientRead.get("code").getAsString();


                if (clientinfo.equals("200")) {
                    getContract().ChangResultSuccessful();
                }else{
                    getContract().ChangResultFail();
                }
            }
        });
    }
}
