/*
 * Extends BaseView with three callbacks: one takes a gInfomation result, one takes a CreatTalkBean
 * result, and an error callback takes no arguments.
 */
package com.example.a53kf.android53.view.fragment;

import com.example.a53kf.android53.base.BaseView;
import com.example.a53kf.android53.bean.chatBean.CreatTalkBean;
import com.example.a53kf.android53.bean.chatBean.gInfomation;

public interface accessInformationView extends BaseView {
    void informationByinternet(gInfomation gInfomation);
    void error();
    void  getResult(CreatTalkBean creatTalkBean);
}
