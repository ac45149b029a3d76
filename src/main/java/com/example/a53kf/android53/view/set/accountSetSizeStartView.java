/*
 * Extends BaseView with argument-less success and failure callbacks for a change.
 */
package com.example.a53kf.android53.view.set;

import com.example.a53kf.android53.base.BaseView;

public interface accountSetSizeStartView extends BaseView {
    void ChangResultSuccessful();

    void ChangResultFail();
}
