/*
 * Drives two requests through PcLoginPhoneBellContract: taking the PC-side device offline, and
 * switching phone notifications on or off. Each shows a progress dialog, hides it in both the
 * success and the error callback, and then reports the outcome to the view.
 */
package com.example.a53kf.android53.Presenter.activity;

import com.example.a53kf.android53.base.BaseNetworkResult;
import com.example.a53kf.android53.base.BasePresneter;
import com.example.a53kf.android53.contract.activity.PcLoginPhoneBellContract;
import com.example.a53kf.android53.util.ExceptionHandle;
import com.example.a53kf.android53.view.activity.PcLoginPhoneBellView;
import com.google.gson.JsonParser;

public class PcLoginPhoneBellContractPresenter extends BasePresneter<PcLoginPhoneBellView> {
    public PcLoginPhoneBellContract pc = new PcLoginPhoneBellContract();

    public void  equipmentDownline(){
        getContract().showProgressDialog();
        // Any successful response counts as success, and its body is not inspected.
        pc.devicedDownLine(new BaseNetworkResult<String>() {
            @Override
            public void showError(ExceptionHandle.ResponeThrowable e) {
                getContract().hideProgressDialog();
                getContract().quitPcFail();

            }

            @Override
            public void Successful(String deivcedInfo) {
                getContract().hideProgressDialog();
                getContract().quitPcSuccessful();

            }
        });

    }
    public void setPhoneNotificion(final boolean flag){
        getContract().showProgressDialog();
        // The flag is sent as "Y" for true and "N" for false.
        String notic = "N";
        if (flag){
            notic = "Y";
        }
        pc.setPhoneNotificion(notic, new BaseNetworkResult<String>() {
            @Override
            public void showError(ExceptionHandle.ResponeThrowable e) {
                getContract().hideProgressDialog();
                // Failure passes the opposite of the requested flag, so the view receives the
                // setting that was in effect before the request.
                getContract().setNotificionFail(!flag);

            }

            @Override
            public void Successful(String s) {
                getContract().hideProgressDialog();
                // Success needs the body to be a JSON object whose code field reads "200"; any
                // other code is reported as failure with !flag. A body that is not a JSON object,
                // or that has no code field, throws here after the dialog is already hidden.
                if (new JsonParser().parse(s).getAsJsonObject().get("code").getAsString().equals("200")){
                    getContract().setNotificionSuccessful(flag);
                }
                else{
                    getContract().setNotificionFail(!flag);

                }
            }
        });



    }


}
