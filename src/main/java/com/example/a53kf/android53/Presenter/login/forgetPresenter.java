/*
 * Requests a password-reset email through forgetContract while the forgetView shows a progress
 * dialog. A transport error hides the dialog and shows a generic failure toast. On a reply, the
 * raw string is searched for "401", "402" and "403" in that order; a hit hides the dialog and
 * toasts the matching reason. Any other reply calls succeful() without hiding the dialog here.
 */
package com.example.a53kf.android53.Presenter.login;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.base.BaseNetworkResult;
import com.example.a53kf.android53.base.BasePresneter;
import com.example.a53kf.android53.contract.login.forgetContract;
import com.example.a53kf.android53.util.ExceptionHandle;
import com.example.a53kf.android53.util.ToastUtils;
import com.example.a53kf.android53.view.login.forgetView;

import java.util.HashMap;
import android.widget.Toast;

public class forgetPresenter extends BasePresneter<forgetView> {

    private forgetContract forgetContract = new forgetContract();

    public void sendEmail(HashMap<String, String> map, String controller, String key, String email) {
        getContract().showProgressDialog();
        forgetContract.retrievePassword(map, controller, key, email, new BaseNetworkResult() {
            @Override
            public void showError(ExceptionHandle.ResponeThrowable responeThrowable) {
                getContract().hideProgressDialog();
                ToastUtils.makeText(GlobalApplication.getContext(), "重置密码失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void Successful(Object result) {
                // The reply must be a String, or this cast throws. contains() matches anywhere in
                // the text, so a reply holding "4015" is treated as 401, and one holding both
                // "402" and "403" takes the 402 branch.
                String result1 = (String) result;
                if (result1.contains("401")) {
                    getContract().hideProgressDialog();
                    ToastUtils.makeText(GlobalApplication.getContext(), "邮箱格式不正确", Toast.LENGTH_SHORT).show();
                } else if (result1.contains("402")) {
                    getContract().hideProgressDialog();
                    ToastUtils.makeText(GlobalApplication.getContext(), "账号不存在,请重新输入", Toast.LENGTH_SHORT).show();
                } else if (result1.contains("403")) {
                    getContract().hideProgressDialog();
                    ToastUtils.makeText(GlobalApplication.getContext(), "邮件发送失败,请稍后重试", Toast.LENGTH_SHORT).show();
                } else {
                    getContract().succeful();
                }
            }
        });
    }
}
