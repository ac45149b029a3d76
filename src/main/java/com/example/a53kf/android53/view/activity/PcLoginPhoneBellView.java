/*
 * Extends BaseView with paired success and failure callbacks for quitting the PC login and for a
 * notification setting.
 */
package com.example.a53kf.android53.view.activity;

import com.example.a53kf.android53.base.BaseView;

public interface PcLoginPhoneBellView extends BaseView {
    void quitPcSuccessful();

    void quitPcFail();

    /**
     * Both notification callbacks receive the isOpen flag.
     */
    void setNotificionSuccessful(boolean isOpen);

    void setNotificionFail(boolean isOpen);
}
