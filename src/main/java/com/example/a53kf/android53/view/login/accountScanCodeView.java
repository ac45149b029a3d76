/*
 * Four argument-less login callbacks on a BaseView; an interface in the set package reuses this
 * name.
 */
package com.example.a53kf.android53.view.login;

import com.example.a53kf.android53.base.BaseView;

public interface accountScanCodeView extends BaseView {
    void  LoginSafety();
    void LoginFail();
    void  LoginAllowed();
   void LoginSuccessful();
}
