/*
 * Extends BaseView with success and failure pairs for six IP and account operations. Some
 * successes carry data: a moveAllowedIP, a string, an accountId or a LoginRecordServices object.
 */
package com.example.a53kf.android53.view.set;

import com.example.a53kf.android53.base.BaseView;
import com.example.a53kf.android53.bean.setBean.LoginRecordServices;
import com.example.a53kf.android53.bean.setBean.moveAllowedIP;

public interface IpConfigInformationView  extends BaseView {


    void RachelIpSuccessful();
    void RachelIpfail();
    /**
     * This success gets both the moveAllowedIP bean and an extra string.
     */
    void  MoveOutBlackListSuccessful(moveAllowedIP  moveAllowedIP, String s);
    void  MoveOutBlackListFail();

    void OutAccountBlackSuccessful(String s);

    void OutAccountBlackFail();

    void RacheAccountSuccessful(String accountId);

    void RachedAccountFail();
    /**
     * inSidelist is a single LoginRecordServices object, not a java.util.List.
     */
    void getAbnormalIpListSuccessful(LoginRecordServices inSidelist );

    void getAbnormalIpListfail();
    void allowedSuccessful(moveAllowedIP  moveAllowedIP);

    void allowedFail();

}
