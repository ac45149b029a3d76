package com.example.a53kf.android53.base;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.example.a53kf.android53.manager.AppManager;

/**
 * MVP base of the app's screens. onCreate sets the layout from getLayoutId, creates the presenter
 * and attaches this activity as its view, then runs iniViews, initData and initLister in that
 * order. createPresenter may return null for screens without a presenter.
 */
public abstract class BaseActivity<V extends BaseView, P extends BasePresneter<V>> extends AppCompatActivity {

    private P mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加入栈中，退出登录或被挤下线时由 AppManager 统一关闭
        AppManager.getAppManager().addActivity(this);
        setContentView(getLayoutId());
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attchView((V) this);
        }
        iniViews();
        initData();
        initLister();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detchView();
        }
        // 只在真正关闭时出栈；配置变化重建时不能再调用 finish
        if (isFinishing()) {
            AppManager.getAppManager().finishActivity(this);
        }
        super.onDestroy();
    }

    protected P getPresenter() {
        return mPresenter;
    }

    /**
     * Uses the layout's Toolbar as the action bar. The layouts carry their own title TextView, so
     * the bar's title is shown only when one is passed; showBack adds the up arrow, which finishes
     * the screen (see onOptionsItemSelected).
     */
    protected void initToolbar(Toolbar toolbar, String title, boolean showBack) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(title != null);
        if (title != null) {
            actionBar.setTitle(title);
        }
        actionBar.setDisplayHomeAsUpEnabled(showBack);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected abstract int getLayoutId();

    protected abstract P createPresenter();

    protected abstract void iniViews();

    protected abstract void initData();

    protected abstract void initLister();
}
