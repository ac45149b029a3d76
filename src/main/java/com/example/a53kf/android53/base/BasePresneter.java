/*
 * Keeps the view a presenter reports to; getContract returns null outside the attach–detach span.
 */
package com.example.a53kf.android53.base;

public class BasePresneter<V extends BaseView> {
    private V view;

    public void attchView(V view) {
        this.view = view;
    }

    public void detchView() {
        this.view = null;
    }

    public V getContract() {
        return view;
    }
}
