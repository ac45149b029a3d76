/*
 * Loads one page of the abnormal-IP list through aboutErrIpconfigContract and tells the
 * aboutErrIpconfigView which of four outcomes occurred: an error, no permission, an empty page, or
 * a page of entries.
 */
package com.example.a53kf.android53.Presenter.set;

import com.example.a53kf.android53.base.BaseNetworkResult;
import com.example.a53kf.android53.base.BasePresneter;
import com.example.a53kf.android53.bean.setBean.abnormalBean;
import com.example.a53kf.android53.contract.set.aboutErrIpconfigContract;
import com.example.a53kf.android53.util.ExceptionHandle;
import com.example.a53kf.android53.view.set.aboutErrIpconfigView;

public class aboutErrIpconfigPresenter extends BasePresneter<aboutErrIpconfigView> {

    private aboutErrIpconfigContract abnormalIpContract = new aboutErrIpconfigContract();

    public void getAbnormalIplIist(int page) {
        // The page number is passed through unchanged, and the contract's result drives which
        // single view callback runs.
        abnormalIpContract.getAbnormalIpList(page, new BaseNetworkResult() {
            @Override
            public void showError(ExceptionHandle.ResponeThrowable responeThrowable) {
                if (getContract() != null) {
                    getContract().showProgressDialog();
                    getContract().pullMessageFail();
                }

            }

            @Override
            public void Successful(Object response) {
                abnormalBean bean = (abnormalBean) response;
                if (getContract() != null) {
                    getContract().showProgressDialog();
                }
                // Code "501" is checked before the list is touched, so a no-permission reply never
                // reaches getList. Every other code is treated as data: a list of size zero calls
                // pullNoMessage, and one or more entries call pullMessageSuccessful with the whole
                // bean.
                if (bean.getCode().equals("501")) {
                    if (getContract() != null) {
                        getContract().noPermission();
                    }
                } else {
                    if (getContract() != null) {
                        if (bean.getList().size() == 0 ){
                            getContract().pullNoMessage();
                        }else{
                            getContract().pullMessageSuccessful(bean);
                        }
                    }

                }

            }
        });
    }


}
