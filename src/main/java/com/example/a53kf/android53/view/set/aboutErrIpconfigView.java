/*
 * Extends BaseView with four outcomes of a pull: an abnormalBean result, failure, no messages, and
 * no permission.
 */
package com.example.a53kf.android53.view.set;

import com.example.a53kf.android53.base.BaseView;
import com.example.a53kf.android53.bean.setBean.abnormalBean;

public interface aboutErrIpconfigView extends BaseView {
    void pullMessageSuccessful(abnormalBean list);

    void pullMessageFail();

    void pullNoMessage();

    void noPermission();
}
