/*
 * Extends BaseView with a single argument-less success callback.
 */
package com.example.a53kf.android53.view.login;

import com.example.a53kf.android53.base.BaseView;

public interface forgetView extends BaseView {
    void succeful();
}
