/*
 * A success callback with a state string and a failure callback, over BaseView.
 */
package com.example.a53kf.android53.view.set;

import com.example.a53kf.android53.base.BaseView;

public interface aboutVistorOverNumView extends BaseView {
    void successful(String state);

    void fail();

}
