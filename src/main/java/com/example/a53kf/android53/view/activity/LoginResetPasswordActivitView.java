/*
 * Extends BaseView with argument-less success and failure callbacks for a reset.
 */
package com.example.a53kf.android53.view.activity;

import com.example.a53kf.android53.base.BaseView;

public interface LoginResetPasswordActivitView extends BaseView {
    void  resetSuccessful();
    void resetFail();
}
