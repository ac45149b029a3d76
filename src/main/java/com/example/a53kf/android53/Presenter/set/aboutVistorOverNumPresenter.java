/*
 * Saves the NVTipMaxCount notification setting through accountNotificationContract and tells the
 * aboutVistorOverNumView whether the server accepted it.
 */
package com.example.a53kf.android53.Presenter.set;

import com.example.a53kf.android53.base.BaseNetworkResult;
import com.example.a53kf.android53.base.BasePresneter;
import com.example.a53kf.android53.bean.setBean.updateNotificationBean;
import com.example.a53kf.android53.contract.set.accountNotificationContract;
import com.example.a53kf.android53.util.ExceptionHandle;
import com.example.a53kf.android53.view.set.aboutVistorOverNumView;
import com.google.gson.Gson;

public class aboutVistorOverNumPresenter extends BasePresneter<aboutVistorOverNumView> {


    private accountNotificationContract updateNotification = new accountNotificationContract();

    public void modityNum(final String value) {
        // The setting key is fixed here and value is sent as given. On success the same value is
        // handed back to successful so the view receives what was saved.
        updateNotification.updateNotification("NVTipMaxCount", value, new BaseNetworkResult() {
            @Override
            public void showError(ExceptionHandle.ResponeThrowable responeThrowable) {
                getContract().hideProgressDialog();
                getContract().fail();
            }

            @Override
            public void Successful(Object response) {
                String result = (String) response;
                Gson gson = new Gson();
                com.example.a53kf.android53.bean.setBean.updateNotificationBean upDateNotification = gson.fromJson(result, updateNotificationBean.class);
                // The reply string is decoded with Gson into updateNotificationBean. Only a
                // success field of exactly "N" counts as failure, so "Y" or any other value
                // reports success; a null success field would throw.
                if (upDateNotification.getSuccess().equals("N")) {
                    getContract().fail();
                } else {
                    getContract().successful(value);
                }

            }
        });
    }
}
