/*
 * Runs the automatic token login through logoContract. It uses the same three steps as account
 * login: a token check, a permission lookup, and a manager-info fetch. Each failure calls the
 * logoView's toLoginActiviy, with either the error object or a message. The token reply goes
 * through the same device-binding test as loginPresenter, storing "bind" or "unbind" before
 * handing the result to the view's getPermission. The last step parses ManagerInformation with
 * Gson and calls freeToMainActivity.
 */
package com.example.a53kf.android53.Presenter.login;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.base.BaseNetworkResult;
import com.example.a53kf.android53.base.BasePresneter;
import com.example.a53kf.android53.bean.loginBean.ManagerInformation;
import com.example.a53kf.android53.bean.loginBean.tokenLogin;
import com.example.a53kf.android53.contract.login.logoContract;
import com.example.a53kf.android53.manager.Configs;
import com.example.a53kf.android53.util.ExceptionHandle;
import com.example.a53kf.android53.util.Filestool;
import com.example.a53kf.android53.util.SPUtils;
import com.example.a53kf.android53.view.login.logoView;
import com.google.gson.Gson;

import java.util.HashMap;

public class logoPresenter extends BasePresneter<logoView> {

    private logoContract logoContract = new logoContract();

    public void freeTokenLoginNetwork(String token) {
        logoContract.requestTolenFreenLoginNetwork(token, new BaseNetworkResult<tokenLogin>() {
            @Override
            public void showError(ExceptionHandle.ResponeThrowable responeThrowable) {
                // The error object is passed unchanged to the view, so the view decides what to
                // show. No dialog is hidden on this path.
                getContract().toLoginActiviy(responeThrowable);
            }

            @Override
            public void Successful(tokenLogin tokenLogin) {
                String deviced_ID = tokenLogin.getServer_response().getDetails().getDevice_id();
                // A null or empty device_id stores "unbind" and proceeds. A match with
                // Filestool.getIMEI stores "bind" and proceeds. Any other ID returns to login with
                // a binding message.
                if (deviced_ID == null || deviced_ID.equals("")) {
                    SPUtils.save(Configs.isMobileDeviceBinding, "unbind");
                    getContract().getPermission(tokenLogin);
                } else if (deviced_ID.equals(Filestool.getIMEI(GlobalApplication.getContext()))) {
                    SPUtils.save(Configs.isMobileDeviceBinding, "bind");
                    getContract().getPermission(tokenLogin);
                } else {
                    getContract().toLoginActiviy("账号开启设备绑定，请解除设备绑定");
                }
            }
        });
    }

    public void getPermission(HashMap<String, String> map) {
        logoContract.getPermisson(map, new BaseNetworkResult() {
            @Override
            public void showError(ExceptionHandle.ResponeThrowable responeThrowable) {
                getContract().toLoginActiviy("客服系统权限获取错误");
            }

            @Override
            public void Successful(Object string) {
                String string1 = (String) string;
                // Any "404" anywhere in the string reply sends the user back to login. Otherwise
                // the raw string goes to the view's getManagerInfo.
                if (string1.contains("404")) {
                    getContract().toLoginActiviy("没有身份，请前往工号管理开通身份");
                } else {
                    getContract().getManagerInfo(string1);
                }
            }
        });
    }

    public void getManagerInfo(HashMap<String, String> map) {
        logoContract.getManagerInfo(map, new BaseNetworkResult() {
            @Override
            public void showError(ExceptionHandle.ResponeThrowable responeThrowable) {
                // This is the only place in this presenter that hides the progress dialog, and it
                // is done before leaving for the login screen.
                getContract().hideProgressDialog();
                getContract().toLoginActiviy("获取管理员身份失败");
            }

            @Override
            public void Successful(Object obj) {
                final String result = (String) obj;
                Gson gson = new Gson();
                // A malformed reply makes Gson throw inside this callback, before the dialog is
                // hidden.
                ManagerInformation managerInfo = gson.fromJson(result, ManagerInformation.class);
                getContract().hideProgressDialog();
                getContract().freeToMainActivity(managerInfo);
            }
        });
    }
}
