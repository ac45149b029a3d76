/*
 * Extends BaseView; success reports the sound, visitor and limit strings, while failure reports
 * nothing.
 */
package com.example.a53kf.android53.view.set;

import com.example.a53kf.android53.base.BaseView;

public interface accountWarningView extends BaseView {
    void changeSetting(String sound, String visitor, String limit);

    void changeFail();
}
