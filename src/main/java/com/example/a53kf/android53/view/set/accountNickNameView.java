/*
 * Extends BaseView with one argument-less success callback.
 */
package com.example.a53kf.android53.view.set;

import com.example.a53kf.android53.base.BaseView;

public interface accountNickNameView extends BaseView {
   void successfulName();
}
