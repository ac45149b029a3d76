/*
 * Loads a visitor list through NewVistorFragmentContract and sends invitation or
 * forced-conversation commands over ACCCilent. The list callback is untyped, so its result is cast
 * to a list of VistorsEntity before use. The command overloads differ only in taking several ids
 * or one: each shows a loading dialog labelled by type, then writes one message built by
 * AccMessageManager. getContract() is used without a null check throughout, so a view must be
 * attached for every call and callback.
 */
package com.example.a53kf.android53.Presenter.fragment;

import android.widget.Toast;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.acc_services.ACCCilent;
import com.example.a53kf.android53.acc_services.ACCMessage;
import com.example.a53kf.android53.acc_services.AccMessageManager;
import com.example.a53kf.android53.base.BaseNetworkResult;
import com.example.a53kf.android53.base.BasePresneter;
import com.example.a53kf.android53.bean.fragmentBean.VistorsEntity;
import com.example.a53kf.android53.contract.fragment.NewVistorFragmentContract;
import com.example.a53kf.android53.util.ExceptionHandle;
import com.example.a53kf.android53.util.ToastUtils;
import com.example.a53kf.android53.view.fragment.NewVistorFragmentView;
import com.google.gson.JsonArray;

import java.util.List;

/**
 * 新访客Present
 */

public class NewVistorFragmentPresenter extends BasePresneter<NewVistorFragmentView> {
    /**
     * Contract used only for the list request; the commands do not touch it.
     */
    private NewVistorFragmentContract nc = new NewVistorFragmentContract();

    //获取新顾客列表
    public void getVisitorNewList() {
        nc.getVisitorNewList(new BaseNetworkResult() {
            @Override
            public void showError(ExceptionHandle.ResponeThrowable responeThrowable) {
                // Failure hides the dialog and shows a toast, with the application context, that
                // the refresh failed.
                getContract().hideProgressDialog();
                ToastUtils.makeText(GlobalApplication.getContext(), "刷新失败,请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void Successful(Object o) {
                List<VistorsEntity> visitorsEntities = (List<VistorsEntity>) o;
                // A non-empty list is delivered after showProgressDialog; an empty one only hides
                // the dialog, so getVistorList never receives an empty list.
                if (visitorsEntities.size() != 0) {
                    getContract().showProgressDialog();
                    getContract().getVistorList(visitorsEntities);
                } else {
                    getContract().hideProgressDialog();
                }
            }
        });
    }

    //强制发送邀请
    public void SendMandatoryInvitationCommands(List<String> list, String id, String type) {
        String x = "";
        if (type.equals("1")) {
            x = "发送邀请中";
        } else {
            x = "强制对话中";
        }
        // The label is "sending invitation" for type "1" and "forcing conversation" otherwise; a
        // null type throws here.
        getContract().showLoadingDialog(x);
        JsonArray ids = new JsonArray();
        // Copies ids in list order: three ids give a three-element array. An empty list gives an
        // empty array, which is still sent.
        for (int i = 0; i < list.size(); i++) {
            String time = list.get(i);
            ids.add(time);
        }


        ACCMessage imMessage = AccMessageManager.buildsendIvtMessage(ids, type, id);
        ACCCilent.writeAndFlush(imMessage);
    }

    //强制发送邀请
    public void SendMandatoryInvitationCommands(String list, String id, String type) {
        String x = "";
        if (type.equals("1")) {
            x = "发送邀请中";
        } else {
            x = "强制对话中";
        }
        getContract().showLoadingDialog(x);
        JsonArray ids = new JsonArray();

        // The single id becomes a one-element array, so the message shape matches the list
        // overload.
        ids.add(list);


        ACCMessage imMessage = AccMessageManager.buildsendIvtMessage(ids, type, id);
        ACCCilent.writeAndFlush(imMessage);
    }
}
