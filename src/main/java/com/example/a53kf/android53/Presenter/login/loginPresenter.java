/*
 * Drives the login screen's network steps through loginContract and reports each result to
 * loginView. Account login (StartNetWord) and phone login (requestGetDynamicWord,
 * checkVerificationCode, requestGetPhoneAccound, loginFromPhone) both end by passing the login
 * result to the view's getPermission. This presenter's getPermission hands its string reply to the
 * view's getManagerInfo. getManagerInfo then parses a ManagerInformation and passes it to
 * SaveInfoToMain. The progress dialog opened by StartNetWord, checkVerificationCode or
 * loginFromPhone stays up while a branch hands off to the next step; branches that stop the flow
 * hide it.
 */
package com.example.a53kf.android53.Presenter.login;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.base.BaseNetworkResult;
import com.example.a53kf.android53.base.BasePresneter;
import com.example.a53kf.android53.bean.loginBean.AccoundList;
import com.example.a53kf.android53.bean.loginBean.ManagerInformation;
import com.example.a53kf.android53.bean.loginBean.SendPhone;
import com.example.a53kf.android53.bean.loginBean.loginInfo;
import com.example.a53kf.android53.bean.loginBean.loginphone;
import com.example.a53kf.android53.contract.login.loginContract;
import com.example.a53kf.android53.manager.Configs;
import com.example.a53kf.android53.util.ExceptionHandle;
import com.example.a53kf.android53.util.Filestool;
import com.example.a53kf.android53.util.SPUtils;
import com.example.a53kf.android53.util.ToastUtils;
import com.example.a53kf.android53.view.login.loginView;
import com.google.gson.Gson;

import java.util.HashMap;
import android.widget.Toast;

/**
 * 这个类负责处理登录页面的各种网络请求，
 * 并通过loginView接口返回数据
 */
public class loginPresenter extends BasePresneter<loginView> {

    /**
     * One contract instance per presenter, reused by every request below.
     */
    private loginContract loginContract = new loginContract();

    /**
     * 这个方法用于请求登录API
     *
     */
    public void StartNetWord(int login_pattern, final String account, String password) {
        getContract().showProgressDialog();
        loginContract.requestLoginNetwork(login_pattern, account, password, new BaseNetworkResult<loginInfo>() {
            @Override
            public void showError(ExceptionHandle.ResponeThrowable responeThrowable) {
                getContract().hideProgressDialog();
                // Codes 426, 427 and 420 pass the code to showDialogForPhone so the view can pick
                // the dialog. 401 opens the reset flow with mode "2" and the typed account. 406
                // and 403 toast the server message and focus the password field. 404 does the same
                // but focuses the account field. Any other code only toasts.
                if (responeThrowable.code == 426 || responeThrowable.code == 427 || responeThrowable.code == 420) {
                    getContract().showDialogForPhone(responeThrowable.code);
                }else if(responeThrowable.code == 401){
                    getContract().loginResetPassword("2",account);
                }else if(responeThrowable.code == 406 || responeThrowable.code == 403){
                    ToastUtils.makeText(GlobalApplication.getContext(), responeThrowable.message, Toast.LENGTH_SHORT).show();
                    getContract().passwordFocusing();
                }else if (responeThrowable.code == 404){
                    ToastUtils.makeText(GlobalApplication.getContext(), responeThrowable.message, Toast.LENGTH_SHORT).show();
                    getContract().accountFocusing();
                } else {
                    ToastUtils.makeText(GlobalApplication.getContext(), responeThrowable.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void Successful(loginInfo obj) {
                // The chained getters expect every nested object in the reply to be present. A
                // kefu value of 0 stops the login here with a toast.
                if (obj.getServer_response().getDetails().get_module_().getKefu() == 0) {
                    getContract().hideProgressDialog();
                    ToastUtils.makeText(GlobalApplication.getContext(), "未开通客服系统，请前往官网开通", Toast.LENGTH_SHORT).show();
                } else {
                    // reset_status is checked before account_timeout. If both are "1",
                    // loginResetPassword gets mode "1", not "3". Modes "1" and "3" use the account
                    // from the reply, whereas the 401 error path uses the account that was typed.
                    if(obj.getServer_response().getDetails().getReset_status().equals("1")){
                        getContract().hideProgressDialog();
                        getContract().loginResetPassword("1",obj.getServer_response().getDetails().getAccount());
                    }else if(obj.getServer_response().getDetails().getAccount_timeout().equals("1")){
                        getContract().hideProgressDialog();
                        getContract().loginResetPassword("3",obj.getServer_response().getDetails().getAccount());
                    }else {
                        // A null or empty device_id stores "unbind" and continues. An ID equal to
                        // Filestool.getIMEI stores "bind" and continues. Any other ID hides the
                        // dialog and stops. The preference is written before getPermission, so
                        // later steps read the current binding state.
                        String deviced_ID = obj.getServer_response().getDetails().getDevice_id();
                        if (deviced_ID == null || deviced_ID.equals("")) {
                            SPUtils.save(Configs.isMobileDeviceBinding, "unbind");
                            getContract().getPermission(obj);
                        } else if (deviced_ID.equals(Filestool.getIMEI(GlobalApplication.getContext()))) {
                            SPUtils.save(Configs.isMobileDeviceBinding, "bind");
                            getContract().getPermission(obj);
                        } else {
                            getContract().hideProgressDialog();
                            ToastUtils.makeText(GlobalApplication.getContext(), "账号开启设备绑定，请解除设备绑定", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * 下面这部分是关于手机登录的
     */
    public void requestGetDynamicWord(String phone) {
        // No progress dialog is used for this request, and success only shows a toast.
        loginContract.getDynamicWord(phone, new BaseNetworkResult<SendPhone>() {
            @Override
            public void showError(ExceptionHandle.ResponeThrowable responeThrowable) {
                // A 400 reuses showDialogForPhone with code 400; the other listed codes only
                // toast.
                if (responeThrowable.code == 400) {
                    getContract().showDialogForPhone(responeThrowable.code);
                } else if (responeThrowable.code == 402) {
                    ToastUtils.makeText(GlobalApplication.getContext(), "短信发送失败", Toast.LENGTH_SHORT).show();
                } else if (responeThrowable.code == 420) {
                    ToastUtils.makeText(GlobalApplication.getContext(), "开启设备绑定，设备不一致，", Toast.LENGTH_SHORT).show();
                } else if (responeThrowable.code == 404) {
                    ToastUtils.makeText(GlobalApplication.getContext(), "手机账号不存在", Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.makeText(GlobalApplication.getContext(), responeThrowable.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void Successful(SendPhone sendPhone) {
                ToastUtils.makeText(GlobalApplication.getContext(), "短信发送成功，请尽快完成验证", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void checkVerificationCode(String phone, String sms) {
        getContract().showProgressDialog();
        // The success result is not inspected. Success calls toGetAccountList while leaving the
        // dialog up; requestGetPhoneAccound hides it on either outcome.
        loginContract.checkVerificationCode(phone, sms, new BaseNetworkResult() {
            @Override
            public void showError(ExceptionHandle.ResponeThrowable responeThrowable) {
                ToastUtils.makeText(GlobalApplication.getContext(), "验证码错误，请稍后再试", Toast.LENGTH_SHORT).show();
                getContract().hideProgressDialog();
            }

            @Override
            public void Successful(Object obj) {
                getContract().toGetAccountList();
            }
        });
    }

    public void requestGetPhoneAccound(String phone) {
        loginContract.getAccoundList(phone, new BaseNetworkResult<AccoundList>() {
            @Override
            public void showError(ExceptionHandle.ResponeThrowable responeThrowable) {
                getContract().hideProgressDialog();
                // Error codes other than 404 and 400 hide the dialog without any toast.
                if (responeThrowable.code == 404) {
                    ToastUtils.makeText(GlobalApplication.getContext(), "该手机没有绑定账号", Toast.LENGTH_SHORT).show();
                } else if (responeThrowable.code == 400) {
                    ToastUtils.makeText(GlobalApplication.getContext(), "该手机没有注册账号", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void Successful(AccoundList obj) {
                getContract().hideProgressDialog();
                getContract().showPopAccoundWindow(obj);
            }
        });
    }

    public void loginFromPhone(String phone, String accound, String password) {
        getContract().showProgressDialog();
        // Arguments are passed as account, then phone, which is the reverse of this method's own
        // parameter order.
        loginContract.requestLoginNetworkFromPhone(accound, phone, password, new BaseNetworkResult<loginphone>() {
            @Override
            public void showError(ExceptionHandle.ResponeThrowable responeThrowable) {
                getContract().hideProgressDialog();
                // Codes other than 420, 406, 401 and 404 hide the dialog silently.
                if (responeThrowable.code == 420) {
                    ToastUtils.makeText(GlobalApplication.getContext(), "开启设备绑定", Toast.LENGTH_SHORT).show();
                } else if (responeThrowable.code == 406) {
                    ToastUtils.makeText(GlobalApplication.getContext(), "验证码错误", Toast.LENGTH_SHORT).show();
                } else if (responeThrowable.code == 401) {
                    ToastUtils.makeText(GlobalApplication.getContext(), "账号已被锁定", Toast.LENGTH_SHORT).show();
                } else if (responeThrowable.code == 404) {
                    ToastUtils.makeText(GlobalApplication.getContext(), "账号找不到", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void Successful(loginphone obj) {
                // A NullPointerException from any missing object in the getter chain is handled
                // the same way as a kefu value of 0.
                try {
                    if (obj.getServer_response().getDetails().get_module_().getKefu() == 0) {
                        getContract().hideProgressDialog();
                        ToastUtils.makeText(GlobalApplication.getContext(), "未开通客服系统，请前往官网开通", Toast.LENGTH_SHORT).show();
                    } else {
                        getContract().getPermission(obj);
                    }
                } catch (NullPointerException e) {
                    getContract().hideProgressDialog();
                    ToastUtils.makeText(GlobalApplication.getContext(), "未开通客服系统，请前往官网开通", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void getPermission(HashMap<String, String> map) {
        loginContract.getPermisson(map, new BaseNetworkResult() {
            @Override
            public void showError(ExceptionHandle.ResponeThrowable responeThrowable) {
                getContract().hideProgressDialog();
                ToastUtils.makeText(GlobalApplication.getContext(), "获取权限失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void Successful(Object obj) {
                // The reply must be a String. Any occurrence of "404" in it stops the flow;
                // otherwise the raw string is passed on unchanged to the view.
                String string = (String) obj;
                if (string.contains("404")) {
                    getContract().hideProgressDialog();
                    ToastUtils.makeText(GlobalApplication.getContext(), "没有身份，请前往工号管理开通身份", Toast.LENGTH_SHORT).show();
                } else {
                    getContract().getManagerInfo(string);
                }
            }
        });
    }

    public void getManagerInfo(HashMap<String, String> map) {
        loginContract.getManagerInfo(map, new BaseNetworkResult() {
            @Override
            public void showError(ExceptionHandle.ResponeThrowable responeThrowable) {
                getContract().hideProgressDialog();
                ToastUtils.makeText(GlobalApplication.getContext(), "获取管理员身份失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void Successful(Object obj) {
                final String result = (String) obj;
                Gson gson = new Gson();
                // Gson maps the JSON fields onto ManagerInformation. Malformed JSON throws
                // JsonSyntaxException inside this callback before the dialog is hidden.
                ManagerInformation managerInfo = gson.fromJson(result, ManagerInformation.class);
                // The dialog is hidden before SaveInfoToMain, so the view takes over with no
                // dialog showing.
                getContract().hideProgressDialog();
                getContract().SaveInfoToMain(managerInfo);
            }
        });
    }
}
