/*
 * Extends BaseView with a callback for online device info, a downLine callback, and success and
 * failure pairs for two settings, each carrying a string.
 */
package com.example.a53kf.android53.view.set;

import com.example.a53kf.android53.base.BaseView;
import com.example.a53kf.android53.bean.setBean.deivcedInfo;

import java.util.List;

public interface accountDeviceBoundView extends BaseView {
    void showDevicedInfo(List<deivcedInfo.OnlineInfoBean> onlineInfo);

    void downLine();
    void MobiledevicebindingSuccessful(String state);

    void MobiledevicebindingFail(String fail);
    void OnlyScancodeloginSuccessful(String state);

    void OnlyScancodeloginFail(String fail);
}
