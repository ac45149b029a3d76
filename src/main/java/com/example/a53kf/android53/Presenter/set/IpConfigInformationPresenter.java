/*
 * Drives the IP and account access-control screen by sending requests through an
 * IpConfigInformationContract and turning each asynchronous result into a call on the attached
 * IpConfigInformationView. getLoginRecord loads login records. sendAPIPCmd uses a type code to
 * choose between an account operation and an IP operation. sendACOTCmd uses "IP" or any other
 * value to choose between an IP blacklist call and an account blacklist call. Each callback reads
 * the view through getContract() when the response arrives and checks it for null. Operations that
 * open a progress dialog hide it on every callback path that reaches the view.
 */
package com.example.a53kf.android53.Presenter.set;

import com.example.a53kf.android53.base.BaseNetworkResult;
import com.example.a53kf.android53.base.BasePresneter;
import com.example.a53kf.android53.bean.setBean.LoginRecordServices;
import com.example.a53kf.android53.bean.setBean.moveAllowedIP;
import com.example.a53kf.android53.contract.set.IpConfigInformationContract;
import com.example.a53kf.android53.util.ExceptionHandle;
import com.example.a53kf.android53.view.set.IpConfigInformationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class IpConfigInformationPresenter extends BasePresneter<IpConfigInformationView> {

    /**
     * One contract instance is shared by all three request methods; it performs the network calls
     * and reports back through BaseNetworkResult callbacks.
     */
    private IpConfigInformationContract configInformationContract = new IpConfigInformationContract();

    /***
     * 获取登录记录信息
     * @param IP
     */
    public void getLoginRecord(String IP) {
        // The IP string is passed through unchanged, and the response goes to the view as a
        // LoginRecordServices object without any status-code check. An error only calls
        // getAbnormalIpListfail.
        configInformationContract.getLoginRecord(IP, new BaseNetworkResult() {
            @Override
            public void showError(ExceptionHandle.ResponeThrowable responeThrowable) {
                if (getContract() != null) {
                    getContract().getAbnormalIpListfail();
                }
            }

            @Override
            public void Successful(Object response) {
                // The cast runs before the view check, so a response of another type throws
                // ClassCastException even when no view is attached.
                LoginRecordServices loginRecordData = (LoginRecordServices) response;
                if (getContract() != null) {
                    getContract().getAbnormalIpListSuccessful(loginRecordData);
                }

            }
        });
    }

    /***
     * type "2" 操作账号，其他操作IP（"1" 移出黑名单，"3" 允许）
     * @param type
     * @param action
     */
    public void sendAPIPCmd(final String type, final String action) {
        // The dialog is shown before dispatch and each callback below hides it. This call has no
        // null check, so a view must be attached when the method is called.
        getContract().showProgressDialog();
        // type must be non-null because equals is called on it. "2" goes to the account endpoint
        // with only the action; every other type, including values other than "1" and "3", goes to
        // the IP endpoint with both action and type.
        if (type.equals("2")) {
            configInformationContract.sendAccountOperationCmd(action, new BaseNetworkResult() {
                @Override
                public void showError(ExceptionHandle.ResponeThrowable responeThrowable) {
                    if (getContract() != null) {
                        getContract().hideProgressDialog();
                        getContract().OutAccountBlackFail();
                    }

                }

                @Override
                public void Successful(Object response) {
                    if (getContract() != null) {
                        LoginRecordServices loginRecordData = (LoginRecordServices) response;
                        // A delivered response is not enough here: only a body code of "200"
                        // counts as success, so code "500" ends in OutAccountBlackFail. The action
                        // is passed back so the view knows which account operation finished.
                        if (loginRecordData.getCode().equals("200")) {
                            getContract().hideProgressDialog();
                            getContract().OutAccountBlackSuccessful(action);
                        } else {
                            getContract().hideProgressDialog();
                            getContract().OutAccountBlackFail();
                        }

                    }


                }
            });
        } else {
            configInformationContract.sendIpOperationCmd(action,type, new BaseNetworkResult() {
                @Override
                public void showError(ExceptionHandle.ResponeThrowable responeThrowable) {
                    if (getContract() == null) {
                        return;
                    }
                    getContract().hideProgressDialog();
                    // Only types "1" and "3" get a failure callback. For any other type the dialog
                    // is hidden and the view receives nothing else.
                    if (type.equals("1")) {
                        getContract().MoveOutBlackListFail();
                    } else if (type.equals("3")) {
                        getContract().allowedFail();
                    }
                }

                @Override
                public void Successful(Object response) {
                    if (getContract() != null) {
                        getContract().hideProgressDialog();

                        // The response is treated as a moveAllowedIP with no status check. Type
                        // "1" also passes the action to the view; type "3" passes only the object.
                        com.example.a53kf.android53.bean.setBean.moveAllowedIP moveAllowed = (moveAllowedIP) response;
                        if (type.equals("1")) {
                            getContract().MoveOutBlackListSuccessful(moveAllowed, action);
                        } else if (type.equals("3")) {
                            getContract().allowedSuccessful(moveAllowed);
                        }

                    }
                }
            });
        }
    }

    public void sendACOTCmd(final String type, final String action) {
        getContract().showProgressDialog();
        // The match is exact and case-sensitive: "IP" takes the IP blacklist call, and anything
        // else, for example "ip" or "ACCOUNT", takes the account path.
        if (type.equals("IP")) {
            configInformationContract.sendBlackIpOperationCmd(action, type, new BaseNetworkResult() {
                @Override
                public void showError(ExceptionHandle.ResponeThrowable responeThrowable) {
                    if (getContract() != null) {
                        getContract().hideProgressDialog();
                        getContract().RachelIpfail();
                    }
                }

                @Override
                public void Successful(Object response) {
                    if (getContract() != null) {
                        getContract().hideProgressDialog();
                        // The IP path reports success for any response without inspecting it,
                        // unlike the account path below, which checks a code.
                        getContract().RachelIpSuccessful();
                    }
                }
            });
        } else {
            configInformationContract.sendBlackAccountOperationCmd(action, type, new BaseNetworkResult() {
                @Override
                public void showError(ExceptionHandle.ResponeThrowable responeThrowable) {
                    if (getContract() != null) {
                        getContract().hideProgressDialog();
                        getContract().RachedAccountFail();
                    }

                }

                @Override
                public void Successful(Object response) {
                    // The account reply arrives as a raw JSON string whose top-level code decides
                    // the outcome. For example, {"code":"200"} calls
                    // RacheAccountSuccessful(action) and any other code calls RachedAccountFail.
                    // Parsing happens before the view check, so malformed JSON or a missing code
                    // field throws before either callback runs.
                    String result = (String) response;
                    JsonElement resultObj =new JsonParser().parse(result);
                    JsonObject cmd = resultObj.getAsJsonObject();
                    String code = cmd.get("code").getAsString();
                    if(code.equals("200")){
                        if (getContract() != null) {
                            getContract().hideProgressDialog();
                            getContract().RacheAccountSuccessful(action);
                        }
                    }else{
                        if (getContract() != null) {
                            getContract().hideProgressDialog();
                            getContract().RachedAccountFail();
                        }
                    }


                }
            });
        }

    }


}
