/*
 * Handles the account's device settings: listing online devices, taking a device offline, toggling
 * mobile device binding, and toggling scan-code-only login. Each method calls the matching
 * accountDeviceBoundViewContract request with a typed BaseNetworkResult callback and forwards the
 * outcome to the accountDeviceBoundView. The two toggle methods show a progress dialog first and
 * hide it on every callback path that reaches the view. They decide success from a status code
 * nested in the JSON reply. The list and offline calls have empty error callbacks.
 */
package com.example.a53kf.android53.Presenter.set;

import android.widget.Toast;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.base.BaseNetworkResult;
import com.example.a53kf.android53.base.BasePresneter;
import com.example.a53kf.android53.bean.setBean.deivcedInfo;
import com.example.a53kf.android53.contract.set.accountDeviceBoundViewContract;
import com.example.a53kf.android53.util.ExceptionHandle;
import com.example.a53kf.android53.util.ToastUtils;
import com.example.a53kf.android53.view.set.accountDeviceBoundView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.List;

public class accountDeviceBoundPresenter extends BasePresneter<accountDeviceBoundView> {
    /**
     * A single contract instance serves all four requests. Its callbacks deliver typed results:
     * deivcedInfo for the device list and raw String replies for the others.
     */
    private accountDeviceBoundViewContract deviceBoundContract = new accountDeviceBoundViewContract();

    /****
     * 获取在线设备信息
     */
    public void getDevicedInformation() {
        // An error leaves the view untouched. On success only the onlineInfo list is passed on,
        // with no status check.
        deviceBoundContract.getDecicedInfo(new BaseNetworkResult<deivcedInfo>() {
            @Override
            public void showError(ExceptionHandle.ResponeThrowable responeThrowable) {

            }

            @Override
            public void Successful(deivcedInfo deivcedInfo1) {
                if (getContract() != null) {
                    List<deivcedInfo.OnlineInfoBean> list = deivcedInfo1.getOnlineInfo();
                    getContract().showDevicedInfo(list);

                }
            }
        });
    }

    /****
     * 设备下线
     */
    public void EquipmentDownline() {
        deviceBoundContract.devicedDownLine(new BaseNetworkResult<String>() {
            @Override
            public void showError(ExceptionHandle.ResponeThrowable responeThrowable) {

            }

            @Override
            public void Successful(String deivcedInfo) {
                if (getContract() != null) {
                    // The server's reply string is shown verbatim as the toast text before the
                    // view is told the device went offline.
                    ToastUtils.makeText(GlobalApplication.getContext(), deivcedInfo, Toast.LENGTH_SHORT).show();
                    getContract().downLine();
                }
            }
        });
    }

    /***
     *移动设备绑定
     * @param hashMap
     * @param result
     */

    public void Mobiledevicebinding(HashMap hashMap, final String result) {
        // This line has no null check, so the view must be attached when the method is called.
        // result is passed back unchanged to whichever callback fires.
        getContract().showProgressDialog();
        deviceBoundContract.Mobiledevicebinding(hashMap, new BaseNetworkResult<String>() {
            @Override
            public void showError(ExceptionHandle.ResponeThrowable responeThrowable) {
                if (getContract() == null) {
                    return;
                }
                getContract().hideProgressDialog();
                getContract().MobiledevicebindingFail(result);
            }

            @Override
            public void Successful(String deivcedInfo) {
                if (getContract() != null) {
                    getContract().hideProgressDialog();

                    // Success requires server_response.status_code to read "201". For example,
                    // {"server_response":{"status_code":"201"}} calls
                    // MobiledevicebindingSuccessful(result), while "200" or any other value
                    // reports failure. A missing server_response object or status_code field
                    // throws instead of calling either.
                    JsonElement resultObj =new JsonParser().parse(deivcedInfo);
                    JsonObject clientRead = resultObj.getAsJsonObject();
                    String clientinfo = clientRead.getAsJsonObject("server_response").get("status_code").getAsString();

                    if (clientinfo.equals("201")) {
                        getContract().MobiledevicebindingSuccessful(result);
                    } else {
                        getContract().MobiledevicebindingFail(result);
                    }

                }
            }
        });
    }

    /****
     * 仅扫码登录
     * @param hashMap
     * @param isopen
     */
    public void OnlyScancodelogin(HashMap hashMap, final String isopen) {
        getContract().showProgressDialog();
        deviceBoundContract.OnlyScancodelogin(hashMap, new BaseNetworkResult<String>() {
            @Override
            public void showError(ExceptionHandle.ResponeThrowable responeThrowable) {
                if (getContract() == null) {
                    return;
                }
                getContract().hideProgressDialog();
                getContract().OnlyScancodeloginFail(isopen);
            }

            @Override
            public void Successful(String result) {
                if (getContract() != null) {
                    getContract().hideProgressDialog();
                    // This reply nests its code one level deeper than the binding reply:
                    // server_response.details.code must be "201" for
                    // OnlyScancodeloginSuccessful(isopen). Any other value calls the failure
                    // callback with the same isopen.
                    JsonElement resultObj =new JsonParser().parse(result);
                    JsonObject clientRead = resultObj.getAsJsonObject();
                    String clientinfo = clientRead.getAsJsonObject("server_response").get("details").getAsJsonObject().get("code").getAsString();
                    if (clientinfo.equals("201")) {
                        getContract().OnlyScancodeloginSuccessful(isopen);
                    } else {
                        getContract().OnlyScancodeloginFail(isopen);
                    }

                }
            }
        });
    }

}
