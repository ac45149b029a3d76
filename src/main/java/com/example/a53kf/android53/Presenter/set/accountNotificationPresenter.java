/*
 * Switches one named notification option on or off through accountNotificationContract and reports
 * the resulting state to the accountNotificationView. The Boolean is sent as "Y" or "N". On
 * success, the value the server sends back, not the requested one, decides whether updataY or
 * updataN runs. Both failure paths pass the negated requested value to updataFail.
 */
package com.example.a53kf.android53.Presenter.set;

import com.example.a53kf.android53.base.BaseNetworkResult;
import com.example.a53kf.android53.base.BasePresneter;
import com.example.a53kf.android53.bean.setBean.updateNotificationBean;
import com.example.a53kf.android53.contract.set.accountNotificationContract;
import com.example.a53kf.android53.util.ExceptionHandle;
import com.example.a53kf.android53.view.set.accountNotificationView;
import com.google.gson.Gson;

public class accountNotificationPresenter extends BasePresneter<accountNotificationView> {

    private accountNotificationContract accountNotificationContract = new accountNotificationContract();

    public void upDateNotification(final String operation, final Boolean value) {
        getContract().showProgressDialog();
        String result;
        // value is unboxed here, so a null Boolean throws after the dialog opens but before any
        // request is sent.
        if (value){
            result = "Y";
        }else {
            result = "N";
        }
        accountNotificationContract.updateNotification(operation, result, new BaseNetworkResult() {
            @Override
            public void showError(ExceptionHandle.ResponeThrowable responeThrowable) {
                getContract().hideProgressDialog();
                getContract().updataFail(operation,!value);
            }

            @Override
            public void Successful(Object response) {
                String result = (String) response;
                Gson gson = new Gson();
                updateNotificationBean upDateNotification = gson.fromJson(result, updateNotificationBean.class);
                // Two checks run in order. A success of "N" means the server rejected the change.
                // Otherwise the returned value field picks the callback: sending true and
                // receiving value "N" still calls updataN(operation).
                if (upDateNotification.getSuccess().equals("N")) {
                    getContract().hideProgressDialog();
                    getContract().updataFail(operation,!value);
                } else {
                    if (upDateNotification.getValue().equals("N")) {
                        getContract().hideProgressDialog();
                        getContract().updataN(operation);
                    } else {
                        getContract().hideProgressDialog();
                        getContract().updataY(operation);
                    }
                }
            }
        });
    }
}
