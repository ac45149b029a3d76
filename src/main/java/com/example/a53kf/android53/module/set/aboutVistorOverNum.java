/*
 * Edits the visitor-count threshold for the close reminder, kept in SPUtils under
 * "ReminderofVisitorsExceedingNumber" with "40" as the default. initData shows the stored value,
 * and the save button validates the input and asks the presenter to change it. On success the new
 * value is stored, returned to the caller with result code OVERVISTORNUM under "kind", and
 * announced with a ChangeIcon event. Leaving by the back key or the toolbar home button returns
 * the stored value instead of whatever was typed.
 */
package com.example.a53kf.android53.module.set;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.Presenter.set.aboutVistorOverNumPresenter;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.base.BaseActivity;
import com.example.a53kf.android53.bean.eventbus.ChangeIcon;
import com.example.a53kf.android53.manager.AppManager;
import com.example.a53kf.android53.util.SPUtils;
import com.example.a53kf.android53.util.ToastUtils;
import com.example.a53kf.android53.view.set.aboutVistorOverNumView;

import org.greenrobot.eventbus.EventBus;

public class aboutVistorOverNum extends BaseActivity<aboutVistorOverNumView, aboutVistorOverNumPresenter> implements aboutVistorOverNumView {
    private Toolbar toolbar;
    private EditText name_show;
    /**
     * Result code passed to setResult on every exit path in this screen.
     */
    public static final int OVERVISTORNUM = 4;
    private Button button;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_over_vistor;
    }

    @Override
    protected aboutVistorOverNumPresenter createPresenter() {
        return new aboutVistorOverNumPresenter();
    }

    @Override
    protected void iniViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("超出关闭提醒");
        initToolbar(toolbar, null, true);
        name_show = (EditText) findViewById(R.id.num);
        button = (Button) findViewById(R.id.btn_save);
    }

    @Override
    protected void initData() {
        String num = (String) SPUtils.get("ReminderofVisitorsExceedingNumber", "40");
        name_show.setText(num);
    }

    @Override
    protected void initLister() {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String num = name_show.getText().toString();
                if (num.isEmpty() || num.equals("")) {
                    ToastUtils.makeText(GlobalApplication.getContext(), "内容不能为空", Toast.LENGTH_SHORT).show();
                } else if (Integer.valueOf(num) < 20 || Integer.valueOf(num) > 50) {
                    ToastUtils.makeText(GlobalApplication.getContext(), "请填写20~50之间的数字", Toast.LENGTH_SHORT).show();
                } else {
                    // Only a validated value reaches the presenter; storing it and setting the
                    // result are left to successful.
                    getPresenter().modityNum(num);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The saved threshold, not the unsaved edit, goes back as "kind", so leaving here
                // gives the caller the current setting.
                String num = (String) SPUtils.get("ReminderofVisitorsExceedingNumber", "40");
                Intent intent = new Intent();
                intent.putExtra("kind", num);
                setResult(OVERVISTORNUM, intent);
                finish();
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Only the back key is handled: it returns the stored value like the home button and
        // closes through AppManager. Other keys return false without reaching the base
        // implementation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String num = (String) SPUtils.get("ReminderofVisitorsExceedingNumber", "40");
            Intent intent = new Intent();
            intent.putExtra("kind", num);
            setResult(OVERVISTORNUM, intent);
            AppManager.getAppManager().finishActivity(this);
            consumed = true;
        }
        return consumed;
    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void hideProgressDialog() {

    }

    /**
     * 修改关闭提醒成功
     *
     * @param value
     */
    @Override
    public void successful(String value) {
        // Because the value is saved before setResult, the caller and later visits to this screen
        // both see the new value.
        SPUtils.save("ReminderofVisitorsExceedingNumber", value);
        Intent intent1 = new Intent();
        intent1.putExtra("kind", value);
        setResult(OVERVISTORNUM, intent1);
        //修改图标
        EventBus.getDefault().post(new ChangeIcon());
        finish();
    }

    /**
     * 修改关闭提醒失败
     */
    @Override
    public void fail() {
        // Failure leaves the stored value and the screen unchanged, so the user can try saving
        // again.
        ToastUtils.makeText(this, "关闭提醒设置失败,请检查网络", Toast.LENGTH_SHORT).show();
    }
}
