/*
 * Shows one visitor's contact details (name, phone, email, QQ, WeChat and a remark) in editable
 * fields and writes any edits back when the fragment's view is torn down. Loading starts in
 * lazyLoadData through the presenter, and the fragment shows the outcome through
 * getvistorInformationResult or error. The loaded record stays in information, and the phone text
 * shown after loading stays in shownTel. Together they let onDestroyView tell real edits from the
 * untouched, possibly masked phone. onDestroyView saves only when some field differs, blocks the
 * save on an empty name and can check the phone's format. It passes phone and email through
 * DESUtils.desEncrypt before the presenter call.
 */
package com.example.a53kf.android53.module.frament;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.Presenter.fragment.vistorInformationPresenter;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.base.BaseFragment;
import com.example.a53kf.android53.bean.chatBean.VIPInformation;
import com.example.a53kf.android53.manager.Configs;
import com.example.a53kf.android53.util.DESUtils;
import com.example.a53kf.android53.util.SPUtils;
import com.example.a53kf.android53.util.ToastUtils;
import com.example.a53kf.android53.view.fragment.vistorInformationView;
import com.example.a53kf.android53.widget.EditTextRemark;

import java.util.regex.Pattern;

public class vistorInformation extends BaseFragment<vistorInformationView,vistorInformationPresenter> implements vistorInformationView {
    private EditText ed_information,ed_vistor_name,ed_vistor_qq,ed_vistor_phone,ed_vistor_email,ed_vistor_wechat;
    private ImageView iv_vistor_name,iv_vistor_phone,iv_vistor_email,iv_vistor_qq,iv_vistor_wechat,iv_vistor_name_delete,iv_vistor_phone_delete,iv_vistor_email_delete,iv_vistor_qq_delete,iv_vistor_wechat_delete;
    private View ed_vistor_name_view,ed_vistor_qq_view,ed_vistor_phone_view,ed_vistor_email_view,ed_vistor_wechat_view;
    private boolean isEdit=false;
    private RelativeLayout rl_fail,loading_progress;
    private ScrollView scroll_information;
    private ProgressBar progress_status;
    private EditTextRemark edit_layout;
    /**
     * The record from the last successful load. It stays null until then, and onDestroyView saves
     * nothing while it is null.
     */
    private VIPInformation information;
    private TextView text_jiazai;
    /**
     * The phone text as first shown. It may hold the masked form, so phoneToSave compares against
     * it rather than against the stored number.
     */
    private String shownTel;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected vistorInformationPresenter createPresenter() {
        return new vistorInformationPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_vistorinformation;
    }

    @Override
    protected void lazyLoadData() {
        // Only starts the fetch. The fields are filled when getvistorInformationResult runs, or
        // the failure text is shown when error runs.
        getPresenter().getVistorInformation();
    }

    @Override
    public void initView(View view) {
        // Binds every widget field. The listener setup and the result and error handlers all
        // dereference these fields, so this binding has to come first.
        edit_layout = (EditTextRemark) view.findViewById(R.id.edit_layout);
        loading_progress=(RelativeLayout)view.findViewById(R.id.loading_progress);
        scroll_information=(ScrollView)view.findViewById(R.id.scroll_information);
        text_jiazai=(TextView)view.findViewById(R.id.text_jiazai);
        progress_status=(ProgressBar)view.findViewById(R.id.progress_status);
        ed_information=(EditText)view.findViewById(R.id.ed_information);
        ed_vistor_name=(EditText)view.findViewById(R.id.ed_vistor_name);
        ed_vistor_phone=(EditText)view.findViewById(R.id.ed_vistor_phone);
        ed_vistor_email=(EditText)view.findViewById(R.id.ed_vistor_email);
        ed_vistor_qq=(EditText)view.findViewById(R.id.ed_vistor_qq);
        ed_vistor_wechat=(EditText)view.findViewById(R.id.ed_vistor_wechat);
        iv_vistor_name=(ImageView)view.findViewById(R.id.iv_vistor_name);
        iv_vistor_phone=(ImageView)view.findViewById(R.id.iv_vistor_phone);
        iv_vistor_email=(ImageView)view.findViewById(R.id.iv_vistor_email);
        iv_vistor_qq=(ImageView)view.findViewById(R.id.iv_vistor_qq);
        iv_vistor_wechat=(ImageView)view.findViewById(R.id.iv_vistor_wechat);
        iv_vistor_name_delete=(ImageView)view.findViewById(R.id.iv_vistor_name_delete);
        iv_vistor_phone_delete=(ImageView)view.findViewById(R.id.iv_vistor_phone_delete);
        iv_vistor_email_delete=(ImageView)view.findViewById(R.id.iv_vistor_email_delete);
        iv_vistor_qq_delete=(ImageView)view.findViewById(R.id.iv_vistor_qq_delete);
        iv_vistor_wechat_delete=(ImageView)view.findViewById(R.id.iv_vistor_wechat_delete);
        ed_vistor_email_view=view.findViewById(R.id.ed_vistor_email_view);
        ed_vistor_name_view=view.findViewById(R.id.ed_vistor_name_view);
        ed_vistor_qq_view=view.findViewById(R.id.ed_vistor_qq_view);
        ed_vistor_phone_view=view.findViewById(R.id.ed_vistor_phone_view);
        ed_vistor_wechat_view=view.findViewById(R.id.ed_vistor_wechat_view);
    }

    /** The clipboard's first item when it holds text, read each time a paste button is tapped. */
    private ClipData.Item clipItem() {
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData.Item clipItem=null;
        ClipData data = cm.getPrimaryClip();
        if (data!=null && data.getItemAt(0).getText()!=null){
            clipItem=data.getItemAt(0);
        }
        return clipItem;
    }

    @Override
    protected void initListener() {
        ed_information.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the placeholder remark box swaps it for the EditTextRemark editor.
                // Remark text is then read from and saved through edit_layout only.
                if(hasFocus){
                    ed_information.setVisibility(View.GONE);
                    edit_layout.setVisibility(View.VISIBLE);
                }
            }
        });
  iv_vistor_name.setOnClickListener(view -> {
       // The clipboard is read fresh on each tap. A null item, meaning no clip or a first item
       // without text, shows a short toast and leaves the field unchanged; otherwise the field's
       // text is replaced.
       ClipData.Item finalItem = clipItem();
       if (finalItem ==null){
          ToastUtils.makeText(GlobalApplication.getContext(),"剪切板为空",Toast.LENGTH_SHORT).show();
      }else {
           ed_vistor_name.setText(finalItem.getText().toString());
      }
  });
        iv_vistor_phone.setOnClickListener(view -> {
            ClipData.Item finalItem = clipItem();
            if (finalItem ==null){
                ToastUtils.makeText(GlobalApplication.getContext(),"剪切板为空",Toast.LENGTH_SHORT).show();
            }else {
                ed_vistor_phone.setText(finalItem.getText().toString());
            }
        });
        iv_vistor_qq.setOnClickListener(view -> {
            ClipData.Item finalItem = clipItem();
            if (finalItem ==null){
                ToastUtils.makeText(GlobalApplication.getContext(),"剪切板为空",Toast.LENGTH_SHORT).show();
            }else {
                ed_vistor_qq.setText(finalItem.getText().toString());
            }
        });
        iv_vistor_email.setOnClickListener(view -> {
            ClipData.Item finalItem = clipItem();
            if (finalItem ==null){
                ToastUtils.makeText(GlobalApplication.getContext(),"剪切板为空",Toast.LENGTH_SHORT).show();
            }else {
                ed_vistor_email.setText(finalItem.getText().toString());
            }
        });
        iv_vistor_wechat.setOnClickListener(view -> {
            ClipData.Item finalItem = clipItem();
            if (finalItem ==null){
                ToastUtils.makeText(GlobalApplication.getContext(),"剪切板为空",Toast.LENGTH_SHORT).show();
            }else {
                ed_vistor_wechat.setText(finalItem.getText().toString());
            }
        });
        // The focused field gets black text and a black underline, and its paste icon gives way to
        // a clear icon. On losing focus it goes back to grey text (#666666), a light underline
        // (#e8e8e8) and the paste icon. The four listeners below follow the same pattern for their
        // own fields.
        ed_vistor_name.setOnFocusChangeListener((view, has) -> {
            if (has){
                iv_vistor_name.setVisibility(View.GONE);
                iv_vistor_name_delete.setVisibility(View.VISIBLE);
                ed_vistor_name.setTextColor(Color.parseColor("#000000"));
                ed_vistor_name_view.setBackgroundColor(Color.parseColor("#000000"));
            }else {
                iv_vistor_name.setVisibility(View.VISIBLE);
                iv_vistor_name_delete.setVisibility(View.GONE);
                ed_vistor_name.setTextColor(Color.parseColor("#666666"));
                ed_vistor_name_view.setBackgroundColor(Color.parseColor("#e8e8e8"));
            }
        });
        ed_vistor_phone.setOnFocusChangeListener((view, has) -> {
            if (has){
                iv_vistor_phone.setVisibility(View.GONE);
                iv_vistor_phone_delete.setVisibility(View.VISIBLE);
                ed_vistor_phone.setTextColor(Color.parseColor("#000000"));
                ed_vistor_phone_view.setBackgroundColor(Color.parseColor("#000000"));
            }else {
                iv_vistor_phone.setVisibility(View.VISIBLE);
                iv_vistor_phone_delete.setVisibility(View.GONE);
                ed_vistor_phone.setTextColor(Color.parseColor("#666666"));
                ed_vistor_phone_view.setBackgroundColor(Color.parseColor("#e8e8e8"));
            }
        });
        ed_vistor_email.setOnFocusChangeListener((view, has) -> {
            if (has){
                iv_vistor_email.setVisibility(View.GONE);
                iv_vistor_email_delete.setVisibility(View.VISIBLE);
                ed_vistor_email.setTextColor(Color.parseColor("#000000"));
                ed_vistor_email_view.setBackgroundColor(Color.parseColor("#000000"));
            }else {
                iv_vistor_email.setVisibility(View.VISIBLE);
                iv_vistor_email_delete.setVisibility(View.GONE);
                ed_vistor_email.setTextColor(Color.parseColor("#666666"));
                ed_vistor_email_view.setBackgroundColor(Color.parseColor("#e8e8e8"));
            }
        });
        ed_vistor_qq.setOnFocusChangeListener((view, has) -> {
            if (has){
                iv_vistor_qq.setVisibility(View.GONE);
                iv_vistor_qq_delete.setVisibility(View.VISIBLE);
                ed_vistor_qq.setTextColor(Color.parseColor("#000000"));
                ed_vistor_qq_view.setBackgroundColor(Color.parseColor("#000000"));

            }else {
                iv_vistor_qq.setVisibility(View.VISIBLE);
                iv_vistor_qq_delete.setVisibility(View.GONE);
                ed_vistor_qq.setTextColor(Color.parseColor("#666666"));
                ed_vistor_qq_view.setBackgroundColor(Color.parseColor("#e8e8e8"));
            }
        });
        ed_vistor_wechat.setOnFocusChangeListener((view, has) -> {
            if (has){
                iv_vistor_wechat.setVisibility(View.GONE);
                iv_vistor_wechat_delete.setVisibility(View.VISIBLE);
                ed_vistor_wechat.setTextColor(Color.parseColor("#000000"));
                ed_vistor_wechat_view.setBackgroundColor(Color.parseColor("#000000"));

            }else {
                iv_vistor_wechat.setVisibility(View.VISIBLE);
                iv_vistor_wechat_delete.setVisibility(View.GONE);
                ed_vistor_wechat.setTextColor(Color.parseColor("#666666"));
                ed_vistor_wechat_view.setBackgroundColor(Color.parseColor("#e8e8e8"));
            }
        });
        // Each clear icon empties its own field. The focus listeners show that icon only while its
        // field has focus.
        iv_vistor_name_delete.setOnClickListener(v -> ed_vistor_name.setText(""));
        iv_vistor_qq_delete.setOnClickListener(v -> ed_vistor_qq.setText(""));
        iv_vistor_phone_delete.setOnClickListener(v -> ed_vistor_phone.setText(""));
        iv_vistor_email_delete.setOnClickListener(v -> ed_vistor_email.setText(""));
        iv_vistor_wechat_delete.setOnClickListener(v -> ed_vistor_wechat.setText(""));
        iv_vistor_name_delete.setOnClickListener(v -> ed_vistor_name.setText(""));

    }
    @Override
    public void getvistorInformationResult(VIPInformation bean) {
        // The record is kept unmodified so later comparisons and phoneToSave can reach the stored
        // values, including the unmasked phone.
        information=bean;
        loading_progress.setVisibility(View.GONE);
        scroll_information.setVisibility(View.VISIBLE);
        ed_vistor_name.setText(bean.getName());
        // Places the cursor after the loaded name instead of at the start.
        ed_vistor_name.setSelection(ed_vistor_name.getText().length());
        // When the HidePhoneNumber preference is "1", a non-empty number has characters 3 to 6
        // replaced by four asterisks. For example, 13812345678 is shown as 138****5678. An empty
        // number is shown as is.
        if (SPUtils.get("HidePhoneNumber","").equals("1")){
           if (bean.getTel().equals("")){
               ed_vistor_phone.setText(bean.getTel());
           }else {
               StringBuilder stringBuilder=new StringBuilder(bean.getTel());
                stringBuilder.replace(3,7,"****");
               ed_vistor_phone.setText(stringBuilder);
           }
        }else {
            ed_vistor_phone.setText(bean.getTel());
        }
        // Records exactly what the phone field shows now, masked or not, before the user can edit
        // it.
        shownTel=ed_vistor_phone.getText().toString();
        ed_vistor_email.setText(bean.getEmail());
        ed_vistor_qq.setText(bean.getQq());
        ed_vistor_wechat.setText(bean.getWeixin());
        // A non-empty remark goes straight into the remark editor. Otherwise the placeholder box
        // stays visible until it gets focus.
        if (!bean.getRemark().equals("")){
            ed_information.setVisibility(View.GONE);
            edit_layout.setVisibility(View.VISIBLE);
            edit_layout.setText(bean.getRemark());
        }else {
            ed_information.setVisibility(View.VISIBLE);
            edit_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void error() {
        // Reuses the loading overlay as a failure panel. The spinner is hidden, the status text is
        // replaced with a load-failed message and the details area is hidden.
        loading_progress.setVisibility(View.VISIBLE);
        scroll_information.setVisibility(View.GONE);
        progress_status.setVisibility(View.GONE);
        text_jiazai.setText("网络加载失败，请稍后再试");
    }

    /**
     * Gives the phone value to compare and save. If the field still equals shownTel, the stored
     * number from the record is returned, so an untouched masked value such as 138****5678 maps
     * back to 13812345678. Any edited text is returned as typed.
     */
    private String phoneToSave() {
        String tel = ed_vistor_phone.getText().toString();
        return tel.equals(shownTel) ? information.getTel() : tel;
    }

    @Override
    public void onDestroyView() {
        try {
            // Nothing is saved when no record was loaded, for example after error(). The whole
            // save sits in a try block, so a failure is only printed and super.onDestroyView still
            // runs.
            if (information!=null){
                // A save is attempted only if at least one of the six values differs from the
                // loaded record. The phone is compared through phoneToSave, so leaving a masked
                // number alone does not count as a change.
                if (!(ed_vistor_name.getText().toString().equals(information.getName())&&
                        ed_vistor_qq.getText().toString().equals(information.getQq())&&
                        ed_vistor_wechat.getText().toString().equals(information.getWeixin())&&
                        phoneToSave().equals(information.getTel())&&
                        ed_vistor_email.getText().toString().equals(information.getEmail())&&
                        edit_layout.getText().equals(information.getRemark()))){
                    // An empty name blocks the save and shows a toast. The edits are then not
                    // sent.
                    if (ed_vistor_name.getText().toString().equals("")||ed_vistor_name.getText().toString().isEmpty()){
                        ToastUtils.makeText(GlobalApplication.getContext(),"请输入正确的访客姓名",Toast.LENGTH_SHORT).show();
                    }else {
                        // When a stored number exists and HidePhoneNumber is "2", the raw field
                        // text must be empty or an 11-digit number whose leading digits match one
                        // of the listed prefixes. Text that fails this shows a toast and nothing
                        // is sent. Text that passes is encrypted and sent as typed.
                        if (!information.getTel().equals("")&&SPUtils.get("HidePhoneNumber","").equals("2")){
                            if (ed_vistor_phone.getText().toString().equals("")||Pattern.matches("^((13[0-9])|(14[5,7,9])|(15([0-3]|[5-9]))|(166)|(17[0,1,3,5,6,7,8])|(18[0-9])|(19[8|9]))\\d{8}$",ed_vistor_phone.getText().toString())){
                                // Name, QQ, WeChat and remark are sent as plain text, while phone
                                // and email are first encrypted with Configs.desKey.
                                getPresenter().setVistorInformation(ed_vistor_name.getText().toString(), ed_vistor_qq.getText().toString(),
                                        ed_vistor_wechat.getText().toString(), DESUtils.desEncrypt(ed_vistor_phone.getText().toString(), Configs.desKey), DESUtils.desEncrypt(ed_vistor_email.getText().toString(), Configs.desKey), edit_layout.getText());
                            }else {
                                ToastUtils.makeText(GlobalApplication.getContext(),"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
                            }

                        }else {
                            // Every other case skips the format check and sends phoneToSave(). An
                            // untouched masked phone therefore goes out as the stored number, not
                            // as the asterisk form.
                            getPresenter().setVistorInformation(ed_vistor_name.getText().toString(), ed_vistor_qq.getText().toString(),
                                    ed_vistor_wechat.getText().toString(), DESUtils.desEncrypt(phoneToSave(), Configs.desKey), DESUtils.desEncrypt(ed_vistor_email.getText().toString(), Configs.desKey), edit_layout.getText());
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Runs after the save attempt whatever its outcome, so the field values are read before
        // the base class tears the view down.
        super.onDestroyView();
    }
}
