/*
 * Sends a password reset request through LoginResetPasswordContract and reports the outcome to the
 * view, showing a progress dialog first. A failure calls resetFail and then picks a toast by error
 * code. A success calls resetSuccessful.
 */
package com.example.a53kf.android53.Presenter.activity;

import android.widget.Toast;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.base.BaseNetworkResult;
import com.example.a53kf.android53.base.BasePresneter;
import com.example.a53kf.android53.contract.activity.LoginResetPasswordContract;
import com.example.a53kf.android53.util.ExceptionHandle;
import com.example.a53kf.android53.util.ToastUtils;
import com.example.a53kf.android53.view.activity.LoginResetPasswordActivitView;

import java.util.HashMap;

public class LoginResetPasswordPresenter extends BasePresneter<LoginResetPasswordActivitView> {
    public LoginResetPasswordContract lc = new LoginResetPasswordContract();

    public void changePassword(HashMap hashMap, final String md5){


        // The dialog is shown before the request so that it covers the whole network wait.
        getContract().showProgressDialog();

        lc.resetPassword(hashMap, new BaseNetworkResult() {
            @Override
              public void showError(ExceptionHandle.ResponeThrowable e) {
                // resetFail runs before the toast for every error code.
                getContract().resetFail();
                // Code 401 shows an account-locked toast and 500 a toast saying a previously used
                // password cannot be reused. Any other code shows a generic reset-failed toast.
                if (e.code == 401) {
                    ToastUtils.makeText(GlobalApplication.getContext(),"账号被锁定",Toast.LENGTH_SHORT).show();
                } else if (e.code == 500){
                    ToastUtils.makeText(GlobalApplication.getContext(),"不能使用曾用密码",Toast.LENGTH_SHORT).show();
                } else{
                    ToastUtils.makeText(GlobalApplication.getContext(),"修改密码失败",Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void Successful(Object value) {
                // Nothing from the response value reaches the view.
                getContract().resetSuccessful();

            }



        });



    }




}
