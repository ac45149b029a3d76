/*
 * Extends BaseView with a callback for a VistorsEntity list and one that shows a loading dialog
 * with a message.
 */
package com.example.a53kf.android53.view.fragment;

import com.example.a53kf.android53.base.BaseView;
import com.example.a53kf.android53.bean.fragmentBean.VistorsEntity;

import java.util.List;

public interface HaveInviteFragmentView extends BaseView {
    void getVistorList(List<VistorsEntity> list);

    void showLoadingDialog(String msg );
}
