/*
 * Submits a scan-code login through accountScanCodeContract and maps the JSON reply onto one of
 * four view outcomes. toLogin shows a progress dialog and hides it on any reply. It then reads
 * status_code and code from the server_response object to choose LoginSuccessful, LoginSafety,
 * LoginAllowed or LoginFail.
 */
package com.example.a53kf.android53.Presenter.activity;

import com.example.a53kf.android53.base.BaseNetworkResult;
import com.example.a53kf.android53.base.BasePresneter;
import com.example.a53kf.android53.contract.activity.accountScanCodeContract;
import com.example.a53kf.android53.util.ExceptionHandle;
import com.example.a53kf.android53.view.login.accountScanCodeView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;

public class accountScanCodePresenter extends BasePresneter<accountScanCodeView> {
    private accountScanCodeContract sc = new accountScanCodeContract();
    public void toLogin(HashMap<String,String> data){
        getContract().showProgressDialog();
        sc.loginWithScan(data, new BaseNetworkResult<String>() {
            @Override
            public void showError(ExceptionHandle.ResponeThrowable e) {
                getContract().hideProgressDialog();
                // A network or server error ends in LoginFail once the dialog is hidden.
                getContract().LoginFail();

            }

            @Override
            public void Successful(String s) {
                getContract().hideProgressDialog();
                // A reply that is not a JSON object, or that lacks server_response or either
                // field, throws before any view outcome is called.
                JsonObject jsonObject = new JsonParser().parse(s).getAsJsonObject();
                JsonObject jo= jsonObject.getAsJsonObject("server_response");
                String code = jo.get("status_code").getAsString();
                String ip_code = jo.get("code").getAsString();
                // The code field is only examined when status_code is "201". For example,
                // status_code "201" with code "402" calls LoginAllowed, while status_code "200"
                // calls LoginFail whatever code holds.
                if (code.equals("201")){
                    if (ip_code.equals("201")){

                        getContract().LoginSuccessful();
                    }
                    else if (ip_code.equals("401")|ip_code.equals("400")){

                        getContract().LoginSafety();

                    }
                    else if (ip_code.equals("402")){

                        getContract().LoginAllowed();
                    }
                    else {

                        getContract().LoginFail();

                    }
                }
                else{

                    getContract().LoginFail();

                }

            }
        });



    }
    public void getUUID(HashMap<String,String> data){
        getContract().showProgressDialog();
        sc.loginWithScan(data, new BaseNetworkResult<String>() {
            @Override
            public void showError(ExceptionHandle.ResponeThrowable e) {



            }

            @Override
            public void Successful(String s) {

            }
        });



    }
}
