/*
 * Lets the user pick one of six notification sounds, or none, for the category named by the
 * launching intent's "type" extra: "Set_talk", "Receive_message" or "New_Vistor". A row click
 * turns the choice into a file path, file name, display name and numeric code. ModifySound then
 * adds the category's settings key and hands everything to the presenter's playVoice. When
 * changeSetting is called through accountWarningView, the display name becomes the field kind and
 * the matching indicator image is shown; only "New_Vistor" is also saved to SPUtils, so its choice
 * is restored on the next visit. Leaving through the toolbar home button or the back key returns
 * kind under "kind", with a result code chosen by category.
 */
package com.example.a53kf.android53.module.set;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.a53kf.android53.Presenter.set.accountWarningPresenter;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.base.BaseActivity;
import com.example.a53kf.android53.manager.AppManager;
import com.example.a53kf.android53.util.Constants;
import com.example.a53kf.android53.util.Filestool;
import com.example.a53kf.android53.util.SPUtils;
import com.example.a53kf.android53.util.ToastUtils;
import com.example.a53kf.android53.view.set.accountWarningView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;

public class accountWarning extends BaseActivity<accountWarningView, accountWarningPresenter> implements  View.OnClickListener, accountWarningView{

    /**
     * Result codes set by onOptionsItemSelected and onKeyDown, one per category: "Set_talk" gives
     * 1, "Receive_message" 2 and "New_Vistor" 3.
     */
    private static final int New_Vistor_CODE=3;
    public final static int  Set_talk_CODE=1;
    public final static int  Receive_message_CODE=2;
    /**
     * Clickable rows, one per option; the wu row sends a null path, an empty file name and the
     * code "-1".
     */
    private RelativeLayout wu,jingdian,dingding,dongdong,fengsheng,dingdong,shuisheng;
    /**
     * Indicator images paired by name with the rows above; showVisibility keeps exactly one of
     * them visible.
     */
    private ImageView wu_iv,jingdian_iv,dingding_iv,dongdong_iv,fengsheng_iv,dingdong_iv,shuisheng_iv;
    /**
     * type is the category read from the intent and fixed for the activity's life. kind is the
     * display name of the last confirmed choice and stays null until changeSetting runs, because
     * SetCheck writes to a local variable of the same name.
     */
    private String type,kind;
    private Toolbar toolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.warninng_music;
    }

    @Override
    protected accountWarningPresenter createPresenter() {
        return new  accountWarningPresenter();
    }

    @Override
    protected void iniViews() {
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        TextView toolbarTitle=(TextView)findViewById(R.id.toolbar_title);
        toolbarTitle.setText("提示音");
        initToolbar(toolbar,null,true);
        wu=(RelativeLayout) findViewById(R.id.wu);
        jingdian=(RelativeLayout)  findViewById(R.id.jingdian);
        dingding=(RelativeLayout)  findViewById(R.id.dingding);
        dongdong=(RelativeLayout)  findViewById(R.id.dongdong);
        fengsheng=(RelativeLayout) findViewById(R.id.fengsheng);
        dingdong=(RelativeLayout)  findViewById(R.id.dingdong);
        shuisheng=(RelativeLayout)  findViewById(R.id.shuisheng);

        wu_iv=(ImageView) findViewById(R.id.wu_iv);
        jingdian_iv=(ImageView)  findViewById(R.id.jingdian_iv);
        dingding_iv=(ImageView)  findViewById(R.id.dingding_iv);
        dongdong_iv=(ImageView)  findViewById(R.id.dongdong_iv);
        fengsheng_iv=(ImageView)  findViewById(R.id.fengsheng_iv);
        dingdong_iv=(ImageView)  findViewById(R.id.dingdong_iv);
        shuisheng_iv=(ImageView)  findViewById(R.id.shuisheng_iv);
    }

    @Override
    protected void initData() {
        Intent intent=getIntent();
        // The intent must carry extras with a "type" string: getExtras() is dereferenced here, and
        // type.equals(...) is later called in ModifySound, changeSetting and both back handlers.
        type=intent.getExtras().getString("type");
        SetCheck();
        Filestool.copyNotifySounds(this);
        RxPermissions rxPermission = new RxPermissions(accountWarning.this);

        rxPermission.request("android.permission.MOUNT_UNMOUNT_FILESYSTEMS",
                                    "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(aBoolean -> {
                            if (aBoolean) {
                            }
                        }
                );
    }

    @Override
    protected void initLister() {
        wu.setOnClickListener(this);
        jingdian.setOnClickListener(this);
        dingding.setOnClickListener(this);
        dongdong.setOnClickListener(this);
        fengsheng.setOnClickListener(this);
        dingdong.setOnClickListener(this);
        shuisheng.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
            // Each case builds the path from the SD path, a separator,
            // Constants.sPath_notify_voice and the file name. For example, the dingding row sends
            // a path ending in "dingling.wav", the name "dingling.wav", the display name "叮叮" and
            // the code "1". Codes run from "0" to "5" in case order, and click ids not listed do
            // nothing.
            switch (v.getId()) {
                case R.id.jingdian:
                    String song = Filestool.getSDPath() + File.separator + Constants.sPath_notify_voice + "notification_sound.wav";
                    ModifySound(song,"notification_sound.wav",type,"经典","0");
                    break;
                case R.id.dingding:
                    String song_1 = Filestool.getSDPath() + File.separator + Constants.sPath_notify_voice + "dingling.wav";
                    ModifySound(song_1,"dingling.wav",type,"叮叮","1");
                    break;
                case R.id.dongdong:
                    String song_2=Filestool.getSDPath() + File.separator + Constants.sPath_notify_voice + "win8.wav";
                    ModifySound(song_2,"win8.wav",type,"咚咚","2");
                    break;
                case R.id.fengsheng:
                    String song_3=Filestool.getSDPath() + File.separator + Constants.sPath_notify_voice + "zhonsheng.wav";
                    ModifySound(song_3,"zhonsheng.wav",type,"风声","3");
                    break;
                case R.id.dingdong:
                    String song_5=Filestool.getSDPath() + File.separator + Constants.sPath_notify_voice + "dingdong.wav";
                    ModifySound(song_5,"dingdong.wav",type,"叮咚","4");
                    break;
                case R.id.shuisheng:
                    String song_6=Filestool.getSDPath() + File.separator + Constants.sPath_notify_voice + "shuipaosheng.wav";
                    ModifySound(song_6,"shuipaosheng.wav",type,"水声","5");
                    break;
                case  R.id.wu:
                    ModifySound(null,"",type,"无","-1");
                    break;
            }
    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void hideProgressDialog() {

    }

    /**
     * Picks the settings key from the category: "Set_talk" uses "BCTipSoundState",
     * "Receive_message" uses "VMTipSoundState" and "New_Vistor" uses "NVTipSoundState". Any other
     * type makes no presenter call. onClick always passes the type field as the type parameter.
     */
    private void ModifySound(String path,String name,String type,String kindName,String value){
        if(type.equals("Set_talk")){
            getPresenter().playVoice(path,name,type,kindName,"BCTipSoundState",value);
        }else if(type.equals("Receive_message")){
            getPresenter().playVoice(path,name,type,kindName,"VMTipSoundState",value);
        }else if(type.equals("New_Vistor")){
            getPresenter().playVoice(path,name,type,kindName,"NVTipSoundState",value);
        }
    }

    /**
     * Every known category stores kindName in kind before the indicators are refreshed. Only
     * "New_Vistor" also saves text under "New_Vistor" and the display name under
     * "New_Vistor_Name", which is the key SetCheck reads back.
     */
    @Override
    public void changeSetting(String text,String type,String kindName) {
        if(type.equals("Set_talk")){
            kind=kindName;
        }else if(type.equals("Receive_message")){
            kind=kindName;
        }else if(type.equals("New_Vistor")){
            kind=kindName;
            SPUtils.save("New_Vistor",text);
            SPUtils.save("New_Vistor_Name",kindName);
        }
        showVisibility(kind);
    }

    /**
     * Only shows a toast; kind and the indicators keep their previous values, so the "kind"
     * returned on exit is still the last confirmed choice.
     */
    @Override
    public void changeFail() {
        ToastUtils.makeText(accountWarning.this,"提示音修改失败，请检查网络",Toast.LENGTH_SHORT).show();
    }

    /**
     * The home button returns the same "kind" extra and category code as onKeyDown, then closes
     * with finish(); other menu items go to the superclass. For a type outside the three
     * categories, no result code is set before finishing.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home://返回键的id
                Intent intent = new Intent();
                intent.putExtra("kind",kind);
                if(type.equals("Set_talk")){
                    setResult(Set_talk_CODE, intent);
                }else if(type.equals("Receive_message")){
                    setResult(Receive_message_CODE, intent);
                }else if(type.equals("New_Vistor")){
                    setResult(New_Vistor_CODE, intent);
                }
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Only the back key is handled: it sets the result the same way as the home button and closes
     * the activity through AppManager. Any other key returns false without calling
     * super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode==KeyEvent.KEYCODE_BACK){
            Intent intent = new Intent();
            intent.putExtra("kind",kind);
            if(type.equals("Set_talk")){
                setResult(Set_talk_CODE, intent);
            }else if(type.equals("Receive_message")){
                intent.putExtra("kind",kind);
                setResult(Receive_message_CODE, intent);
            }else if(type.equals("New_Vistor")){
                setResult(New_Vistor_CODE, intent);
            }
            AppManager.getAppManager().finishActivity(this);
        }else {
            return false;
        }
        return true;
    }

    /**
     * Only "New_Vistor" restores a checked option on entry, reading "New_Vistor_Name" with "经典" as
     * the default when nothing is saved. For the other categories, the indicators keep their
     * layout state until a choice is confirmed.
     */
    private void SetCheck(){
        if(type.equals("New_Vistor")){
            String kind=(String) SPUtils.get("New_Vistor_Name","经典");
            showVisibility(kind);
        }
    }

    /**
     * Shows only the indicator whose row's display name equals kind; for example, "叮咚" shows
     * dingdong_iv alone. "无", and any name other than the six listed, falls into the last branch
     * and shows wu_iv.
     */
    private void showVisibility(String kind){
        if(kind.equals("经典")){
            wu_iv.setVisibility(View.GONE);
            jingdian_iv.setVisibility(View.VISIBLE);
            dingding_iv.setVisibility(View.GONE);
            dongdong_iv.setVisibility(View.GONE);
            fengsheng_iv.setVisibility(View.GONE);
            dingdong_iv.setVisibility(View.GONE);
            shuisheng_iv.setVisibility(View.GONE);
        }else if(kind.equals("叮叮")){
            wu_iv.setVisibility(View.GONE);
            jingdian_iv.setVisibility(View.GONE);
            dingding_iv.setVisibility(View.VISIBLE);
            dongdong_iv.setVisibility(View.GONE);
            fengsheng_iv.setVisibility(View.GONE);
            dingdong_iv.setVisibility(View.GONE);
            shuisheng_iv.setVisibility(View.GONE);
        }else if(kind.equals("咚咚")){
            wu_iv.setVisibility(View.GONE);
            jingdian_iv.setVisibility(View.GONE);
            dingding_iv.setVisibility(View.GONE);
            dongdong_iv.setVisibility(View.VISIBLE);
            fengsheng_iv.setVisibility(View.GONE);
            dingdong_iv.setVisibility(View.GONE);
            shuisheng_iv.setVisibility(View.GONE);
        }else if(kind.equals("风声")){
            wu_iv.setVisibility(View.GONE);
            jingdian_iv.setVisibility(View.GONE);
            dingding_iv.setVisibility(View.GONE);
            dongdong_iv.setVisibility(View.GONE);
            fengsheng_iv.setVisibility(View.VISIBLE);
            dingdong_iv.setVisibility(View.GONE);
            shuisheng_iv.setVisibility(View.GONE);
        }else if(kind.equals("叮咚")){
            wu_iv.setVisibility(View.GONE);
            jingdian_iv.setVisibility(View.GONE);
            dingding_iv.setVisibility(View.GONE);
            dongdong_iv.setVisibility(View.GONE);
            fengsheng_iv.setVisibility(View.GONE);
            dingdong_iv.setVisibility(View.VISIBLE);
            shuisheng_iv.setVisibility(View.GONE);
        }else if(kind.equals("水声")){
            wu_iv.setVisibility(View.GONE);
            jingdian_iv.setVisibility(View.GONE);
            dingding_iv.setVisibility(View.GONE);
            dongdong_iv.setVisibility(View.GONE);
            fengsheng_iv.setVisibility(View.GONE);
            dingdong_iv.setVisibility(View.GONE);
            shuisheng_iv.setVisibility(View.VISIBLE);
        }else{
            wu_iv.setVisibility(View.VISIBLE);
            jingdian_iv.setVisibility(View.GONE);
            dingding_iv.setVisibility(View.GONE);
            dongdong_iv.setVisibility(View.GONE);
            fengsheng_iv.setVisibility(View.GONE);
            dingdong_iv.setVisibility(View.GONE);
            shuisheng_iv.setVisibility(View.GONE);
        }
    }
}
