/*
 * Extends BaseView with a VIPInformation result callback and an error callback; public is already
 * implicit on interface methods.
 */
package com.example.a53kf.android53.view.fragment;

import com.example.a53kf.android53.base.BaseView;
import com.example.a53kf.android53.bean.chatBean.VIPInformation;

public interface vistorInformationView extends BaseView {
    public void getvistorInformationResult(VIPInformation vipInformation);
    public void  error();
}
