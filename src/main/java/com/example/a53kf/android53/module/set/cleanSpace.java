/*
 * Shows how much storage chat records use and offers three clean-ups: records older than seven
 * days, all records, and cached data. initData disables the three actions and asks the presenter
 * for the size; spaceSize then enables them and fills in the figures. Each action first opens a
 * confirmation dialog, and only its confirm button calls the presenter. Each completion callback
 * shows a toast and requests the size again, so the figures refresh after every clean-up.
 */
package com.example.a53kf.android53.module.set;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.Presenter.set.cleanSpacePresenter;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.base.BaseActivity;
import com.example.a53kf.android53.util.ToastUtils;
import com.example.a53kf.android53.view.set.cleanSpaceView;
import com.example.a53kf.android53.widget.LoadDialog;
import com.example.a53kf.android53.widget.WaveView;

public class cleanSpace extends BaseActivity<cleanSpaceView, cleanSpacePresenter> implements View.OnClickListener, cleanSpaceView {
    private Toolbar toolbar;
    private WaveView waveView;
    private TextView tv_information,cache_clean,all_clean,seven_clean;
    private float circleSweep;
    /**
     * Set only by showProgressDialog, and hideProgressDialog reads it, so it is null until
     * showProgressDialog has run at least once.
     */
    private Dialog loadDialog;
    private RelativeLayout rl_clean;
    @Override
    protected int getLayoutId() {
        return R.layout.clean_space;
    }

    @Override
    protected cleanSpacePresenter createPresenter() {
        return new cleanSpacePresenter();
    }

    @Override
    protected void iniViews() {
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        TextView toolbarTitle=(TextView)findViewById(R.id.toolbar_title);
        toolbarTitle.setText("空间清理");
        initToolbar(toolbar,null,true);

        waveView=(WaveView)findViewById(R.id.wave);
        tv_information=(TextView) findViewById(R.id.tv_information);
        seven_clean=(TextView) findViewById(R.id.seven_clean);
        all_clean=(TextView)findViewById( R.id.all_clean);
        cache_clean=(TextView) findViewById(R.id.cache_clean);
        rl_clean=(RelativeLayout)findViewById( R.id.rl_clean);


    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    protected void initData() {
        // Until spaceSize arrives, the actions can't be clicked and their text is drawn at alpha
        // 122 of 255, about half opacity. spaceSize later sets the same blue at full alpha.
        waveView.start();
        rl_clean.setClickable(false);
        seven_clean.setClickable(false);
        all_clean.setClickable(false);
        cache_clean.setClickable(false);
        seven_clean.setTextColor(Color.argb(122,23,152,252));
        cache_clean.setTextColor(Color.argb(122,23,152,252));
        all_clean.setTextColor(Color.argb(122,23,152,252));
        // The result arrives through spaceSize; this activity is passed to the presenter as the
        // argument.
        getPresenter().getSpaceSize(this);
    }

    @Override
    protected void initLister() {
        seven_clean.setOnClickListener(this);
        cache_clean.setOnClickListener(this);
        all_clean.setOnClickListener(this);
        // setOnClickListener makes a view clickable again, so the actions are turned off once
        // more until spaceSize arrives.
        seven_clean.setClickable(false);
        cache_clean.setClickable(false);
        all_clean.setClickable(false);
    }

    /**
     * The three dialog builders share one layout and one placement: bottom-left, full width,
     * content height, with the changed attributes applied through onWindowAttributesChanged before
     * show. The clean button dismisses the dialog first and then starts the presenter's clean-up;
     * cancel and a touch outside only dismiss.
     */
    private void showSevenCleanDialog(){
        View dialogview=getLayoutInflater().inflate(R.layout.clean_space_dialog,null);
        final Dialog dialog=new Dialog(this,R.style.transparentFrameWindowStyle);//生成dialog实例，给一个style
        dialog.setContentView(dialogview,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));//设置dialog内部布局

        Window window=dialog.getWindow();
        WindowManager.LayoutParams wl=window.getAttributes();
        window.setGravity(Gravity.BOTTOM|Gravity.LEFT);//也可设置为BOTTOM|FILL_HORIZONTAL铺满全屏
        wl.x=100;//设置Window水平的偏移量
        wl.y=700;//设置Window垂直的偏移量
        wl.width=ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height=ViewGroup.LayoutParams.WRAP_CONTENT;

        TextView dialog_title=(TextView)dialogview.findViewById(R.id.dialog_title);
        dialog_title.setText("清空七天前聊天记录");
        TextView dialog_content=(TextView)dialogview.findViewById(R.id.dialog_content);
        dialog_content.setText("确定要清空该设备七天前聊天记录?");
        Button dialog_btn_cancel=(Button)dialogview.findViewById(R.id.dialog_btn_cancel);
        dialog_btn_cancel.setOnClickListener(view1 -> dialog.dismiss());
        Button dialog_btn_clean=(Button)dialogview.findViewById(R.id.dialog_btn_clean);
        dialog_btn_clean.setOnClickListener(view11 -> {
            dialog.dismiss();
            getPresenter().cleanSevenSpace();
        });
        dialog.setCanceledOnTouchOutside(true);//点击外部关闭dialog
        dialog.onWindowAttributesChanged(wl);
        dialog.show();
    }

    private void showAllCleanDialog(){
        View dialogview=getLayoutInflater().inflate(R.layout.clean_space_dialog,null);
        final Dialog dialog=new Dialog(this,R.style.transparentFrameWindowStyle);//生成dialog实例，给一个style
        dialog.setContentView(dialogview,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));//设置dialog内部布局

        Window window=dialog.getWindow();
        WindowManager.LayoutParams wl=window.getAttributes();
        window.setGravity(Gravity.BOTTOM|Gravity.LEFT);//也可设置为BOTTOM|FILL_HORIZONTAL铺满全屏
        wl.x=100;//设置Window水平的偏移量
        wl.y=700;//设置Window垂直的偏移量
        wl.width=ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height=ViewGroup.LayoutParams.WRAP_CONTENT;

        TextView dialog_title=(TextView)dialogview.findViewById(R.id.dialog_title);
        dialog_title.setText("清空所有聊天记录");
        TextView dialog_content=(TextView)dialogview.findViewById(R.id.dialog_content);
        dialog_content.setText("确定要清空该设备所有聊天记录?");
        Button dialog_btn_cancel=(Button)dialogview.findViewById(R.id.dialog_btn_cancel);
        dialog_btn_cancel.setOnClickListener(view1 -> dialog.dismiss());
        Button dialog_btn_clean=(Button)dialogview.findViewById(R.id.dialog_btn_clean);
        dialog_btn_clean.setOnClickListener(view11 -> {
            dialog.dismiss();
            getPresenter().cleanAllSpace();
        });
        dialog.setCanceledOnTouchOutside(true);//点击外部关闭dialog
        dialog.onWindowAttributesChanged(wl);
        dialog.show();
    }

    /**
     * Unlike the other two dialogs, this one sets no title or content text, so it shows whatever
     * clean_space_dialog defines. The presenter also receives this activity with the request.
     */
    private void showCacheCleanDialog(){
        View dialogview=getLayoutInflater().inflate(R.layout.clean_space_dialog,null);
        final Dialog dialog=new Dialog(this,R.style.transparentFrameWindowStyle);//生成dialog实例，给一个style
        dialog.setContentView(dialogview,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));//设置dialog内部布局

        Window window=dialog.getWindow();
        WindowManager.LayoutParams wl=window.getAttributes();
        window.setGravity(Gravity.BOTTOM|Gravity.LEFT);//也可设置为BOTTOM|FILL_HORIZONTAL铺满全屏
        wl.x=100;//设置Window水平的偏移量
        wl.y=700;//设置Window垂直的偏移量
        wl.width=ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height=ViewGroup.LayoutParams.WRAP_CONTENT;

        Button dialog_btn_cancel=(Button)dialogview.findViewById(R.id.dialog_btn_cancel);
        dialog_btn_cancel.setOnClickListener(view1 -> dialog.dismiss());
        Button dialog_btn_clean=(Button)dialogview.findViewById(R.id.dialog_btn_clean);
        dialog_btn_clean.setOnClickListener(view11 -> {
            dialog.dismiss();
            getPresenter().cleanaAllCache(this);
        });
        dialog.setCanceledOnTouchOutside(true);//点击外部关闭dialog
        dialog.onWindowAttributesChanged(wl);
        dialog.show();
    }

    /**
     * Only the three action texts carry this listener. They can't be clicked until spaceSize has
     * arrived, so no dialog can open before the size is known.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.seven_clean:
                showSevenCleanDialog();
                break;
            case R.id.all_clean:
                showAllCleanDialog();
                break;
            case R.id.cache_clean:
                showCacheCleanDialog();
                break;
        }
    }

    /**
     * Stores the new dialog in loadDialog so hideProgressDialog can close it; a second call
     * replaces the reference to the first dialog.
     */
    @Override
    public void showProgressDialog() {
        loadDialog=LoadDialog.createLoadingDialog(this,"清理中");
    }

    @Override
    public void hideProgressDialog() {
        // loadDialog must already be set here, and the dialog is closed only while it is still
        // showing.
        if(loadDialog.isShowing()){
            LoadDialog.closeDialog(loadDialog);
        }
    }

    /**
     * Ends the waiting state: stops waveView, hands it the size text, makes all four controls
     * clickable (including rl_clean) and restores full-alpha text. percentage arrives as a string,
     * and only exactly "0" gets the under-1% sentence; "12" gives "聊天记录占用手机 12% 的存储空间".
     */
    @Override
    public void spaceSize(String size, String percentage) {
        waveView.stop();
        waveView.spaceSize(size);
        all_clean.setClickable(true);
        rl_clean.setClickable(true);
        seven_clean.setClickable(true);
        cache_clean.setClickable(true);
        seven_clean.setTextColor(Color.argb(255,23,152,252));
        cache_clean.setTextColor(Color.argb(255,23,152,252));
        all_clean.setTextColor(Color.argb(255,23,152,252));
        if(percentage.equals("0")){
            tv_information.setText("聊天记录占用手机不到 1% 的存储空间");
        }else{
            tv_information.setText("聊天记录占用手机 "+percentage+"% 的存储空间");
        }
    }

    /**
     * Each of the three completion callbacks shows a toast through the application context and
     * then requests the size again. Unlike initData, this does not restart waveView or disable the
     * actions while the new size is being computed.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void cleanSevenChat() {
        ToastUtils.makeText(GlobalApplication.getContext(),"已成功清理七天前聊天记录",Toast.LENGTH_SHORT).show();
        getPresenter().getSpaceSize(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void cleanAllChat() {
        ToastUtils.makeText(GlobalApplication.getContext(),"已成功清理所有聊天记录",Toast.LENGTH_SHORT).show();
        getPresenter().getSpaceSize(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void cleanCacheChat() {
        ToastUtils.makeText(GlobalApplication.getContext(),"已成功清理缓存数据",Toast.LENGTH_SHORT).show();
        getPresenter().getSpaceSize(this);
    }

}
