/*
 * Extends BaseView with callbacks for a tokenLogin result, routing to the login or main screen,
 * and manager info JSON.
 */
package com.example.a53kf.android53.view.login;

import com.example.a53kf.android53.base.BaseView;
import com.example.a53kf.android53.bean.loginBean.ManagerInformation;
import com.example.a53kf.android53.bean.loginBean.tokenLogin;
import com.example.a53kf.android53.util.ExceptionHandle;

public interface logoView extends BaseView {
    void getPermission(tokenLogin obj);
    //没有网络的情况
    void toLoginActiviy(String code);
    /**
     * Overloaded form that receives the ResponeThrowable instead of a code string.
     */
    void toLoginActiviy(ExceptionHandle.ResponeThrowable e);
    void  freeToMainActivity(ManagerInformation object);
    void getManagerInfo(String json);
}
