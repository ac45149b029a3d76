/*
 * Extends BaseView with a tagInformationBean result callback and an error callback; public is
 * already implicit on interface methods.
 */
package com.example.a53kf.android53.view.fragment;

import com.example.a53kf.android53.base.BaseView;
import com.example.a53kf.android53.bean.chatBean.tagInformationBean;

public interface tagInformationView extends BaseView {
    public void gettagInformationResult(tagInformationBean tagInformationBean);
    public void  error();
}
