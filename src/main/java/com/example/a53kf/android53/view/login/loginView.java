/*
 * Extends BaseView with login-screen callbacks: permission results for two login beans, account
 * list and popup handling, field focus, manager info and a phone dialog.
 */
package com.example.a53kf.android53.view.login;

import com.example.a53kf.android53.base.BaseView;
import com.example.a53kf.android53.bean.loginBean.AccoundList;
import com.example.a53kf.android53.bean.loginBean.ManagerInformation;
import com.example.a53kf.android53.bean.loginBean.loginInfo;
import com.example.a53kf.android53.bean.loginBean.loginphone;

public interface loginView extends BaseView {

    /**
     * getPermission is overloaded, so the argument's static type, loginInfo or loginphone, picks
     * which method runs.
     */
    void getPermission(loginInfo obj);
    void getPermission(loginphone obj);
    void  phoneSuccessTomain(loginphone obj);

    //可刪除的popupwindow中選中
    void showPopAccoundWindow(AccoundList accoundService);
    //确定按钮获取账号列表
    void toGetAccountList();
    //自动去登录
    void loginResetPassword(String account,String anest);
    //账号获取焦点
    void accountFocusing();
    //密码获取焦点
    void passwordFocusing();
    /**
     * getManagerInfo takes raw JSON text, while SaveInfoToMain takes an already built
     * ManagerInformation.
     */
    void getManagerInfo(String json);
    void SaveInfoToMain(ManagerInformation object);

    /**
     * position is an int index passed to the phone dialog.
     */
    void showDialogForPhone(int position);
}
