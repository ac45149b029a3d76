/*
 * Submits visitor-permission changes through aboutVistorPermissionContract and reports the outcome
 * to the aboutVistorPermissionView, passing back the result and action strings the caller
 * supplied.
 */
package com.example.a53kf.android53.Presenter.set;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.base.BaseNetworkResult;
import com.example.a53kf.android53.base.BasePresneter;
import com.example.a53kf.android53.contract.set.aboutVistorPermissionContract;
import com.example.a53kf.android53.util.ExceptionHandle;
import com.example.a53kf.android53.util.ToastUtils;
import com.example.a53kf.android53.view.set.aboutVistorPermissionView;

import java.util.HashMap;
import android.widget.Toast;

public class aboutVistorPermissionPresenter extends BasePresneter<aboutVistorPermissionView> {

    private aboutVistorPermissionContract permissionContract = new aboutVistorPermissionContract();

    /***
     * 提交修改数据
     * @param hashMap
     * @param result
     * @param action
     */
    public void ChangeTheData(HashMap hashMap, final String result, final String action) {
        // Only hashMap is sent. result and action stay captured in the callback and are handed
        // back unchanged to modifyFail or modifySuccessfully, so the view can tell which change
        // finished. The view is used without null checks, so it must be attached for the whole
        // request.
        getContract().showProgressDialog();
        permissionContract.VistorPermissioUpdata(hashMap, new BaseNetworkResult() {
            @Override
            public void showError(ExceptionHandle.ResponeThrowable responeThrowable) {
                // The view is notified before the toast. Codes 404, 502 and 406 each get their own
                // message, and any other code falls through to the generic modify-failed text.
                getContract().modifyFail(result, action);
                if (responeThrowable.code == 404) {
                    ToastUtils.makeText(GlobalApplication.getContext(), "账号不存在", Toast.LENGTH_SHORT).show();

                } else
                if (responeThrowable.code == 502) {
                    ToastUtils.makeText(GlobalApplication.getContext(), "内部服务器异常", Toast.LENGTH_SHORT).show();
                }else
                if (responeThrowable.code == 406) {
                    ToastUtils.makeText(GlobalApplication.getContext(), "公司数据异常", Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.makeText(GlobalApplication.getContext(), "修改失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void Successful(Object response) {
                getContract().modifySuccessfully(result, action);
            }
        });
    }
}
