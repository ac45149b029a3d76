/*
 * Extends BaseView; the success and failure callbacks both receive the same grantResults and tag
 * strings.
 */
package com.example.a53kf.android53.view.set;

import com.example.a53kf.android53.base.BaseView;

public interface aboutVistorPermissionView extends BaseView {
    void modifySuccessfully(String grantResults, String tag);

    void modifyFail(String grantResults, String tag);
}
