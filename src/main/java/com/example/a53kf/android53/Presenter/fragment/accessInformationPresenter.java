/*
 * Fetches two things for the view through accessInformationContract: access information as a
 * CreatTalkBean, and visitor details by id as a gInfomation. Each result is forwarded only when
 * getContract() is non-null.
 */
package com.example.a53kf.android53.Presenter.fragment;

import android.widget.Toast;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.base.BaseNetworkResult;
import com.example.a53kf.android53.base.BasePresneter;
import com.example.a53kf.android53.bean.chatBean.CreatTalkBean;
import com.example.a53kf.android53.bean.chatBean.gInfomation;
import com.example.a53kf.android53.contract.fragment.accessInformationContract;
import com.example.a53kf.android53.util.ExceptionHandle;
import com.example.a53kf.android53.util.ToastUtils;
import com.example.a53kf.android53.view.fragment.accessInformationView;

/**
 * Provide 获取访问信息以及访客信息Present层
 */

public class accessInformationPresenter extends BasePresneter<accessInformationView> {
    private accessInformationContract contract=new accessInformationContract();

    //获取访问信息
    public void getaccessInformation(){
        contract.getaccessInformation(new accessInformationContract.getAccessInformationResult() {

            @Override
            public void accessInformationResult(CreatTalkBean result) {
                if (getContract()!=null){
                    getContract().getResult(result);
                }
            }

            @Override
            public void OnError() {
                // Failure shows a toast that fetching access information failed. It neither checks
                // for a view nor notifies it.
                ToastUtils.makeText(GlobalApplication.getContext(),"获取访问信息失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    //通过网络请求拿访客信息
    public void getinformationByInternet(String id) {
        // The callback is typed with gInfomation, so no cast is needed. Failure goes to the view's
        // error method instead of a toast.
        contract.getinformationByInternet(id, new BaseNetworkResult<gInfomation>() {
            @Override
            public void showError(ExceptionHandle.ResponeThrowable responeThrowable) {
                if (getContract()!=null){
                    getContract().error();
                }
            }

            @Override
            public void Successful(gInfomation o) {
                if (getContract()!=null){
                    getContract().informationByinternet(o);
                }
            }
        });
    }


}
