/*
 * Submits a password change through aboutSettingPassWordContract and reports the result to the
 * aboutSettingPassWordView, adding a failure toast whose text depends on the error code.
 */
package com.example.a53kf.android53.Presenter.set;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.base.BaseNetworkResult;
import com.example.a53kf.android53.base.BasePresneter;
import com.example.a53kf.android53.contract.set.aboutSettingPassWordContract;
import com.example.a53kf.android53.util.ExceptionHandle;
import com.example.a53kf.android53.util.ToastUtils;
import com.example.a53kf.android53.view.set.aboutSettingPassWordView;

import java.util.HashMap;
import android.widget.Toast;

public class aboutSettingPassWordPresenter extends BasePresneter<aboutSettingPassWordView> {
    public aboutSettingPassWordContract ac = new aboutSettingPassWordContract();

    /**
     * hashMap and result go to ResultUpdata unchanged. getContract() is used without a null check
     * here and in both callbacks, so the view must stay attached until the reply arrives.
     */
    public void changePassword(HashMap hashMap, String result) {
        getContract().showProgressDialog();
        ac.ResultUpdata(hashMap, result, new BaseNetworkResult() {
            @Override
            public void showError(ExceptionHandle.ResponeThrowable responeThrowable) {
                getContract().UpdataPwdError();
                // The view hears of the failure first. The toast then maps code 401 to an
                // account-locked message, 500 to a same-as-old-password message, and any other
                // code, for example 404, to a generic failure message.
                if (responeThrowable.code == 401) {
                    ToastUtils.makeText(GlobalApplication.getContext(),"账号被锁定", Toast.LENGTH_SHORT).show();
                }else if (responeThrowable.code == 500){
                    ToastUtils.makeText(GlobalApplication.getContext(),"不能和原有密码相同", Toast.LENGTH_SHORT).show();
                }else {
                    ToastUtils.makeText(GlobalApplication.getContext(),"修改密码失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void Successful(Object response) {
                getContract().UpdataPwdSuccessful();
            }
        });
    }


}
