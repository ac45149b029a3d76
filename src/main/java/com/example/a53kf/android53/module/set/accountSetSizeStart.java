/*
 * General settings screen: shows the current font size label taken from the stored
 * "Setting_FontSize", opens accountSetSize for a result to change it, and holds a phrase switch. A
 * switch change is sent to the presenter as "Y" or "N"; the stored "phraseSwitch" flag is updated
 * only when the presenter reports success, and on failure the switch is flipped back.
 */
package com.example.a53kf.android53.module.set;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.Presenter.set.accountSetSizeStartPresenter;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.base.BaseActivity;
import com.example.a53kf.android53.util.SPUtils;
import com.example.a53kf.android53.util.ToastUtils;
import com.example.a53kf.android53.view.set.accountSetSizeStartView;
import com.example.a53kf.android53.widget.SwitchView;

/*
* 通用设置
* */
public class accountSetSizeStart extends BaseActivity<accountSetSizeStartView, accountSetSizeStartPresenter> implements View.OnClickListener,accountSetSizeStartView {
    private Toolbar toolbar;
    /**
     * Request code for accountSetSize, checked in onActivityResult.
     */
    private static final int RESULT_CODE = 1;
    private int textSize;
    private RelativeLayout relativeLayout;
    private SwitchView phraseSwitch;
    private TextView tv_kind;

    @Override
    protected int getLayoutId() {
        return R.layout.general_setting;
    }



    @Override
    protected void initData() {
        // 14 shows "小", 16 shows "标准", and any other value, including 18, shows "大".
        textSize = (int) SPUtils.get("Setting_FontSize",16);
        if (textSize == 14){
            tv_kind.setText("小");
        }else if (textSize ==16){
            tv_kind.setText("标准");
        }else {
            tv_kind.setText("大");
        }
        // Only an exact "Y" opens the switch; the empty default and "N" both leave it closed.
        String on = (String) SPUtils.get("phraseSwitch","");
        if (on.equals("Y")){
            phraseSwitch.setOpened(true);
        }else {
            phraseSwitch.setOpened(false);
        }
    }

    @Override
    protected accountSetSizeStartPresenter createPresenter() {
        return new accountSetSizeStartPresenter();
    }

    @Override
    protected void iniViews() {
        toolbar =  findViewById(R.id.toolbar);
        TextView textView = findViewById(R.id.toolbar_title);
        textView.setText("通用设置");
        initToolbar(toolbar,null,true);//toolbar标题
        relativeLayout = (RelativeLayout) findViewById(R.id.text_size);
        tv_kind = (TextView) findViewById(R.id.text_kind);
        phraseSwitch = (SwitchView) findViewById(R.id.phraseSwitch);
    }

    @Override
    protected void initLister() {
        relativeLayout.setOnClickListener(this);
        phraseSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch state read at click time is what gets sent: closed sends "N", open
                // sends "Y".
                boolean opened = phraseSwitch.isOpened();
                if (!opened){
                    getPresenter().changeSwitch("N");
                }else {
                    getPresenter().changeSwitch("Y");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.text_size :
                Intent intent = new Intent();
                intent.setClass(this, accountSetSize.class);
                startActivityForResult(intent,RESULT_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The label changes only when the request code, the TEXT_SIZE result code and a non-null
        // extra all line up; a null kind, when the user left without moving the bar, keeps the
        // label.
        if (requestCode == RESULT_CODE){
            String kind = data != null ? data.getStringExtra("SizeKind") : null;
            if (resultCode == accountSetSize.TEXT_SIZE){
                if (null != kind){
                    tv_kind.setText(kind);
                }
            }
        }
    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void ChangResultSuccessful() {
        ToastUtils.makeText(GlobalApplication.getContext(),"修改成功", Toast.LENGTH_SHORT).show();
        // The value saved is the switch state when the reply arrives, matching what was sent.
        boolean opened = phraseSwitch.isOpened();
        if (opened){
            SPUtils.save("phraseSwitch","Y");
        }else {
            SPUtils.save("phraseSwitch","N");
        }
    }

    @Override
    public void ChangResultFail() {
        ToastUtils.makeText(GlobalApplication.getContext(),"修改失败", Toast.LENGTH_SHORT).show();
        // Inverting the current state undoes the user's toggle; the stored flag is left unchanged.
        boolean opened = phraseSwitch.isOpened();
        if (opened){
            phraseSwitch.setOpened(false);
        }else {
            phraseSwitch.setOpened(true);
        }
    }
}
