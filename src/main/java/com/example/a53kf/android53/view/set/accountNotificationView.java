/*
 * Two update callbacks take a value; the failure callback also gets the boxed checked flag.
 */
package com.example.a53kf.android53.view.set;

import com.example.a53kf.android53.base.BaseView;

public interface accountNotificationView extends BaseView {
    void updataY(String value);
    void updataN(String value);

    void updataFail(String value, Boolean checked);
}
