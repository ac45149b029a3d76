/*
 * Lets the user edit the account nickname: the field is filled from the saved nickName, and the
 * save button sends a map with cmd EUSER, the user id, the entered nickname and the company id to
 * the presenter's ModifyNickname. The view callbacks close the loading dialog that
 * showProgressDialog created. hideProgressDialog then shows a failure toast, while successfulName
 * stores the new nickname, posts UpdateNicknameAndImage on EventBus and closes the screen.
 */
package com.example.a53kf.android53.module.set;

import android.app.Dialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.Presenter.set.accountNicknamePresenter;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.base.BaseActivity;
import com.example.a53kf.android53.bean.eventbus.UpdateNicknameAndImage;
import com.example.a53kf.android53.util.SPUtils;
import com.example.a53kf.android53.util.ToastUtils;
import com.example.a53kf.android53.view.set.accountNickNameView;
import com.example.a53kf.android53.widget.LoadDialog;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class accountNickname extends BaseActivity<accountNickNameView,accountNicknamePresenter>
        implements accountNickNameView {

    /**
     * Set only in showProgressDialog, which must run before hideProgressDialog or successfulName,
     * because both call isShowing on it.
     */
    private Dialog loadDialog;
    private Toolbar toolbar;
    private Button button;
    private EditText name_show;

    @Override
    protected int getLayoutId() {
        return R.layout.set_account_nickname;
    }

    @Override
    protected accountNicknamePresenter createPresenter() {
        return new accountNicknamePresenter();
    }

    @Override
    protected void iniViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView textView= (TextView) findViewById(R.id.toolbar_title);
        textView.setText("更改昵称");
        initToolbar(toolbar,null,true);

        name_show = (EditText) findViewById(R.id.name_show);
        button = (Button) findViewById(R.id.btn_save);
    }

    @Override
    protected void initData() {
        name_show.setText((CharSequence)SPUtils.get("nickName",""));

    }

    @Override
    protected void initLister() {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The check uses isEmpty without trimming, so a nickname made only of spaces
                // passes and is sent.
                if (name_show.getText().toString().isEmpty()){
                    ToastUtils.makeText(GlobalApplication.getContext(),"内容不能为空",Toast.LENGTH_SHORT).show();
                }else {
                    HashMap<String,String> map = new HashMap<>();
                    map.put("cmd","EUSER");
                    // The stored UserId must be an Integer for the int cast; 521 is used when the
                    // key is absent.
                    map.put("id6d",String.valueOf((int)SPUtils.get("UserId",521)));
                    map.put("nickname",name_show.getText().toString());
                    // CompanyId goes through String.valueOf without a cast, so any stored type is
                    // sent in its string form.
                    map.put("companyID",String.valueOf(SPUtils.get("CompanyId",521)));
                    getPresenter().ModifyNickname(map);
                }

            }
        });
    }

    @Override
    public void showProgressDialog() {
        loadDialog = LoadDialog.createLoadingDialog(this,"修改中");
    }

    @Override
    public void hideProgressDialog() {
        if (loadDialog.isShowing()) {
            LoadDialog.closeDialog(loadDialog);
        }
        // This callback also serves as the failure path: after closing the dialog it always shows
        // the failure toast.
        Toast.makeText(GlobalApplication.getContext(), "修改失败,请稍后再试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void successfulName() {
        if (loadDialog.isShowing()) {
            LoadDialog.closeDialog(loadDialog);
        }
        Toast.makeText(GlobalApplication.getContext(), "修改成功", Toast.LENGTH_SHORT).show();
        // The saved nickname is whatever the field holds when this callback runs; it is read
        // again, not kept from the request.
        SPUtils.save("nickName",name_show.getText().toString());
        EventBus.getDefault().post(new UpdateNicknameAndImage());
        finish();
    }




}
