/*
 * Extends BaseView with a VistorsEntity list callback and a show and hide pair for a loading
 * dialog that carries a message.
 */
package com.example.a53kf.android53.view.fragment;

import com.example.a53kf.android53.base.BaseView;
import com.example.a53kf.android53.bean.fragmentBean.VistorsEntity;

import java.util.List;

public interface NewVistorFragmentView extends BaseView {
    void getVistorList(List<VistorsEntity> list);

    void showLoadingDialog(String msg );

    void hideLoadingDialog();

}
