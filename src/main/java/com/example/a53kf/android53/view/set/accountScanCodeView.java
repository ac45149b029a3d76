/*
 * Extends BaseView with argument-less success and failure callbacks for a PC login request.
 */
package com.example.a53kf.android53.view.set;

import com.example.a53kf.android53.base.BaseView;

public interface accountScanCodeView extends BaseView {
    void  requestPcLoginSuccessFul();
    void  requestPcLoginFailure();
}
