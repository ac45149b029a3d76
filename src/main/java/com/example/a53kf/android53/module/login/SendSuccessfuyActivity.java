/*
 * Confirmation screen shown after the reset email is sent: a toolbar with the reset title and a
 * confirm button that simply closes it.
 */
package com.example.a53kf.android53.module.login;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.a53kf.android53.R;
import com.example.a53kf.android53.base.BaseActivity;
import com.example.a53kf.android53.base.BasePresneter;

public class SendSuccessfuyActivity extends BaseActivity {
    private Toolbar toolbar;
   private Button btn_confirm;
    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
            return R.layout.send_successful_email;
    }

    @Override
    protected BasePresneter createPresenter() {
        // There is no presenter, because this screen makes no requests, so the base class receives
        // null.
        return null;
    }

    @Override
    protected void iniViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) findViewById(R.id.toolbar_title)).setText("重置密码");
        initToolbar(toolbar, null, true);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
    }

    @Override
    protected void initLister() {
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes back to whatever lies below, since ForgetPwdActivity has already
                // finished itself.
                SendSuccessfuyActivity.this.finish();
            }
        });
    }
}
