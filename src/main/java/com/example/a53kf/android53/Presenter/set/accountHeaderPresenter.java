/*
 * Works with avatar data through accountHeaderContract. uoloadFile sends a local file path and
 * hands the returned file object to the accountHeaderView. modifyHead submits header data and,
 * unless the reply signals failure, asks the view to call notificationServer. The progress dialog
 * is opened only by uoloadFile and is not hidden on its success path. modifyHead hides it on its
 * error and failure paths.
 */
package com.example.a53kf.android53.Presenter.set;

import android.util.Log;

import com.example.a53kf.android53.base.BaseNetworkResult;
import com.example.a53kf.android53.base.BasePresneter;
import com.example.a53kf.android53.bean.setBean.file;
import com.example.a53kf.android53.contract.set.accountHeaderContract;
import com.example.a53kf.android53.util.ExceptionHandle;
import com.example.a53kf.android53.view.set.accountHeaderView;

import java.util.HashMap;

public class accountHeaderPresenter extends BasePresneter<accountHeaderView> {
    private accountHeaderContract accountHeaderContract = new accountHeaderContract();

    /****
     * 文件上传接口异步请求
     * @param mPath
     */
    public void uoloadFile(String mPath) {
        // The view is used here and in both callbacks without a null check, so it must stay
        // attached until the reply arrives. On error the throwable's message is handed to the
        // view.
        getContract().showProgressDialog();
        accountHeaderContract.requestFileUplode(mPath, new BaseNetworkResult<file>() {
            @Override
            public void showError(ExceptionHandle.ResponeThrowable responeThrowable) {
                getContract().hideProgressDialog();
                getContract().uplodeFailure(responeThrowable.message);
            }

            @Override
            public void Successful(file file) {
                getContract().uplodeSuccessful(file);
            }
        });
    }

    /****
     * 更换头像接口异步请求
     * @param map
     */
    public void modifyHead(HashMap<String, String> map) {
        accountHeaderContract.modifyHead(map, new BaseNetworkResult() {
            @Override
            public void showError(ExceptionHandle.ResponeThrowable responeThrowable) {
                getContract().hideProgressDialog();

            }

            @Override
            public void Successful(Object response) {
                String result = (String) response;
                Log.i("---result",result);
                // The check is a substring test on the whole reply text, so any uppercase N
                // character anywhere counts as failure. Only a reply with no N at all reaches
                // notificationServer.
                if (result.contains("N")){
                    getContract().hideProgressDialog();
                }else {
                    getContract().notificationServer();
                }
            }
        });
    }
}
