package com.example.a53kf.android53.base;

import android.os.Bundle;
import android.view.WindowManager;

/**
 * Base of the splash screen: the BaseActivity hooks, with the window made full screen (no status
 * bar) before the layout is set.
 */
public abstract class BaseLogoActivity<V extends BaseView, P extends BasePresneter<V>> extends BaseActivity<V, P> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }
}
