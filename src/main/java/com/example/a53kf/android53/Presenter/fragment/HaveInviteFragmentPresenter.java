/*
 * Fetches a visitor list and sends invitation or forced-conversation commands for chosen visitors.
 * The list request goes through HaveInviteFragmentContract with an untyped BaseNetworkResult,
 * whose result is cast to a list of VistorsEntity. The two command overloads skip the contract:
 * they build a message with AccMessageManager and write it straight to ACCCilent. Neither the
 * callbacks nor the command methods check getContract() for null, so a view must be set whenever
 * they run.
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
import com.example.a53kf.android53.contract.fragment.HaveInviteFragmentContract;
import com.example.a53kf.android53.util.ExceptionHandle;
import com.example.a53kf.android53.util.ToastUtils;
import com.example.a53kf.android53.view.fragment.HaveInviteFragmentView;
import com.google.gson.JsonArray;

import java.util.List;

/**
 * Provide：  已接入顾客Present层
 */

public class HaveInviteFragmentPresenter extends BasePresneter<HaveInviteFragmentView> {
    private HaveInviteFragmentContract haveInviteFragmentContract=new HaveInviteFragmentContract();


    public void getVisitorNewList(){
        haveInviteFragmentContract.getVisitorHavewList(new BaseNetworkResult() {
            @Override
            public void showError(ExceptionHandle.ResponeThrowable responeThrowable) {
                // On failure the dialog is hidden, and a toast using the application context says
                // the refresh failed and to retry later.
                getContract().hideProgressDialog();
                ToastUtils.makeText(GlobalApplication.getContext(),"刷新失败,请稍后再试",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void Successful(Object o) {
                List<VistorsEntity> visitorsEntities=(List<VistorsEntity>)o;
                // An empty list never reaches getVistorList. In that case only hideProgressDialog
                // runs.
                if (visitorsEntities.size()!=0){
                    getContract().showProgressDialog();
                    getContract().getVistorList(visitorsEntities);
                }else {
                    getContract().hideProgressDialog();
                }
            }
        });
    }

    /**
     * A type of "1" labels the loading dialog as sending an invitation, and any other value labels
     * it as forcing a conversation. type must not be null, because equals is called on it.
     */
    public void SendMandatoryInvitationCommands(List<String> list, String id, String type) {
        String x="";
        if (type.equals("1")){
            x="发送邀请中";
        }else {
            x="强制对话中";
        }
        getContract().showLoadingDialog(x);
        JsonArray ids=new JsonArray();
        // Each string in list becomes one array element, in order: ["a","b"] gives ["a","b"]. An
        // empty list still sends a message, carrying an empty array.
        for (int i=0;i<list.size();i++) {
            String time = list.get(i);
            ids.add(time);
        }


        ACCMessage imMessage = AccMessageManager.buildsendIvtMessage(ids,type,id);
        ACCCilent.writeAndFlush(imMessage);
    }

    /**
     * Single-id form: wraps the one string in a one-element JSON array and otherwise matches the
     * list overload.
     */
    public void SendMandatoryInvitationCommands(String list, String id, String type) {
        String x="";
        if (type.equals("1")){
            x="发送邀请中";
        }else {
            x="强制对话中";
        }
        getContract().showLoadingDialog(x);
        JsonArray ids=new JsonArray();

            ids.add(list);


        ACCMessage imMessage = AccMessageManager.buildsendIvtMessage(ids,type,id);
        ACCCilent.writeAndFlush(imMessage);
    }
}
