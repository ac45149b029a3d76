/*
 * Adds no methods of its own; it only marks a view as a BaseView.
 */
package com.example.a53kf.android53.view.activity;

import com.example.a53kf.android53.base.BaseView;

public interface mainView extends BaseView {
}
