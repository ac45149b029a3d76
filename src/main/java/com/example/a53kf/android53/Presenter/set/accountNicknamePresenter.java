/*
 * Sends a nickname change through accountNicknameContract and tells the accountNickNameView when
 * it succeeds. Errors and rejected replies only close the progress dialog.
 */
package com.example.a53kf.android53.Presenter.set;

import com.example.a53kf.android53.base.BaseNetworkResult;
import com.example.a53kf.android53.base.BasePresneter;
import com.example.a53kf.android53.contract.set.accountNicknameContract;
import com.example.a53kf.android53.util.ExceptionHandle;
import com.example.a53kf.android53.view.set.accountNickNameView;

import java.util.HashMap;

/****
 * 昵称相关逻辑
 */
public class accountNicknamePresenter extends BasePresneter<accountNickNameView> {
    private accountNicknameContract accountNicknameContract = new accountNicknameContract();

    /***
     * 请求服务器修改昵称
     */

    public void ModifyNickname(HashMap<String, String> map) {
        // The dialog opened here is closed on error and on a reply containing "N". The success
        // path does not hide it in this class.
        getContract().showProgressDialog();
        accountNicknameContract.modifyName(map, new BaseNetworkResult() {
            @Override
            public void showError(ExceptionHandle.ResponeThrowable responeThrowable) {
                getContract().hideProgressDialog();
            }

            @Override
            public void Successful(Object response) {
                String result = (String) response;
                // Failure is a substring test on the raw reply, so any uppercase N anywhere in the
                // text counts. Success needs a reply with no N at all.
                if (result.contains("N")) {
                    getContract().hideProgressDialog();
                } else {
                    getContract().successfulName();
                }
            }
        });
    }

}
