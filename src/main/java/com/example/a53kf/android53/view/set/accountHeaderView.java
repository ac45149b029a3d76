/*
 * Extends BaseView with upload success (a file bean), upload failure (a message) and a
 * notificationServer callback.
 */
package com.example.a53kf.android53.view.set;

import com.example.a53kf.android53.base.BaseView;
import com.example.a53kf.android53.bean.setBean.file;

public interface accountHeaderView extends BaseView {
    void uplodeSuccessful(file file);

    void uplodeFailure(String Failure);

    void notificationServer();
}
