/*
 * Reads and writes a visitor's tag data through tagInformationContract. Reading forwards the bean
 * only when its success flag is exactly "Y" and otherwise calls the view's error method. Writing
 * sends a map of fields, then turns the "code" member of the JSON reply into one of three toasts.
 * The show flag decides whether a progress dialog is opened and closed around the write.
 */
package com.example.a53kf.android53.Presenter.fragment;

import android.widget.Toast;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.base.BaseNetworkResult;
import com.example.a53kf.android53.base.BasePresneter;
import com.example.a53kf.android53.bean.chatBean.tagInformationBean;
import com.example.a53kf.android53.contract.fragment.tagInformationContract;
import com.example.a53kf.android53.util.ExceptionHandle;
import com.example.a53kf.android53.util.ToastUtils;
import com.example.a53kf.android53.view.fragment.tagInformationView;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * Provider: 用户基本信息的present层
 */

public class tagInformationPresenter extends BasePresneter<tagInformationView> {
    private tagInformationContract tagInformationContract = new tagInformationContract();


    //获取访客标注信息
    public void getVistorTagInformation() {
        tagInformationContract.getvistorTagInformation(new BaseNetworkResult<tagInformationBean>() {
            @Override
            public void showError(ExceptionHandle.ResponeThrowable responeThrowable) {
                if (getContract() != null) {
                    getContract().error();
                }
            }

            @Override
            public void Successful(tagInformationBean s) {
                if (getContract() != null) {
                    // The comparison is exact and case-sensitive, so "y" or "YES" are routed to
                    // error().
                    if (s.getSuccess().equals("Y")) {
                        getContract().gettagInformationResult(s);
                    }else {
                        getContract().error();
                    }
                }
            }
        });
    }

    //设置标注
    public void setVistorTagInformation(Map<String, String> map, final boolean show) {
        // show is read once here and captured by the callbacks. When it is true, the dialog opens
        // without a null check, so a view must be set.
        if (show) {
            getContract().showProgressDialog();
        }
        tagInformationContract.setvistorTagInformation(map, new BaseNetworkResult<String>() {
            @Override
            public void showError(ExceptionHandle.ResponeThrowable responeThrowable) {
                // With show, a failure only closes the dialog and shows no toast. Without show, a
                // toast asks the user to retry later.
                if (show) {
                    if (getContract() != null) getContract().hideProgressDialog();
                } else {
                    ToastUtils.makeText(GlobalApplication.getContext(), "提交失败,请稍候再试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void Successful(String s) {
                // The reply must be a JSON object with a code member. getAsString turns a number
                // or a string into text, so {"code":200} and {"code":"200"} both yield "200".
                String body = new JsonParser().parse(s).getAsJsonObject().get("code").getAsString();
                // "200" gives a "submitted" toast; with show, the dialog is closed first.
                if (body.equals("200")) {
                    if (show) {
                        if (getContract() != null) getContract().hideProgressDialog();
                        ToastUtils.makeText(GlobalApplication.getContext(), "提交成功", Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtils.makeText(GlobalApplication.getContext(), "提交成功", Toast.LENGTH_SHORT).show();
                    }
                } else if (body.equals("403")) {
                    if (show) {
                        if (getContract() != null) getContract().hideProgressDialog();
                        ToastUtils.makeText(GlobalApplication.getContext(), "没有备注访客姓名", Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtils.makeText(GlobalApplication.getContext(), "没有备注访客姓名", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (show) {
                        if (getContract() != null) getContract().hideProgressDialog();
                        ToastUtils.makeText(GlobalApplication.getContext(), "提交失败", Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtils.makeText(GlobalApplication.getContext(), "提交失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

}
