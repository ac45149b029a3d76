/*
 * Shows the app's about screen. iniViews binds the toolbar, the version label and four clickable
 * rows, and initData fills the label with the installed package's versionName. initLister routes
 * every row to the single onClick switch. No presenter is created, so all of the screen's work
 * happens inside the activity.
 */
package com.example.a53kf.android53.module.set;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.a53kf.android53.R;
import com.example.a53kf.android53.base.BaseActivity;
import com.example.a53kf.android53.base.BasePresneter;
import com.example.a53kf.android53.module.Activity.WebViewActivity;
import com.example.a53kf.android53.module.introduce.IntroduceActivity;
import com.example.a53kf.android53.util.ToastUtils;

public class aboutCompany extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private RelativeLayout tickling, version_check, Function_Introduction, http;
    private TextView versionName;

    @Override
    protected int getLayoutId() {
        return R.layout.about_company;
    }


    @Override
    protected void initData() {
        // Looks up this app's own package with flags 0, which is enough to read versionName; the
        // label shows a fixed prefix followed by that name.
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = info.versionName;
        versionName.setText("版本 " + version);
    }

    @Override
    protected BasePresneter createPresenter() {
        // Returning null means this screen has no presenter attached.
        return null;
    }

    @Override
    protected void iniViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("关于掌上客服");
        initToolbar(toolbar, null, true);
        tickling = (RelativeLayout) findViewById(R.id.tickling);
        versionName = (TextView) findViewById(R.id.versionName);
        version_check = (RelativeLayout) findViewById(R.id.version_check);
        Function_Introduction = (RelativeLayout) findViewById(R.id.Function_Introduction);
        http = (RelativeLayout) findViewById(R.id.http);
    }

    @Override
    protected void initLister() {
        // All four rows share this activity as listener, so onClick tells them apart by view id.
        tickling.setOnClickListener(this);
        version_check.setOnClickListener(this);
        Function_Introduction.setOnClickListener(this);
        http.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids not listed here fall through the switch and do nothing.
        switch (view.getId()) {
            case R.id.tickling:
                startActivity(new Intent(aboutCompany.this, accountTickling.class));
                break;
            case R.id.version_check:
                // The version row performs no check: it always shows a fixed toast saying the app
                // is already up to date.
                ToastUtils.makeText(aboutCompany.this, "当前已是最新版", Toast.LENGTH_SHORT).show();
                break;
            case R.id.Function_Introduction:
                Intent intent1 = new Intent(aboutCompany.this, IntroduceActivity.class);
                startActivity(intent1);
                break;
            case R.id.http:
                Intent intent = new Intent(aboutCompany.this, WebViewActivity.class);
                // The page to open travels in the "intent_url" extra; the value given here is a
                // bare host with no scheme.
                intent.putExtra("intent_url", "www.vendor.example");
                startActivity(intent);
                break;

        }
    }

}
