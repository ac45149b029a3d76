/*
 * Shows the signed-in account name, nickname and avatar from values stored in SPUtils, and opens
 * separate screens to change the avatar or the nickname. The screen registers with EventBus in
 * iniViews and unregisters in onDestroy. While registered, each UpdateNicknameAndImage event
 * reruns initData, so the shown values are read again from SPUtils.
 */
package com.example.a53kf.android53.module.set;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.base.BaseActivity;
import com.example.a53kf.android53.base.BasePresneter;
import com.example.a53kf.android53.bean.eventbus.UpdateNicknameAndImage;
import com.example.a53kf.android53.util.SPUtils;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class accoutInformation extends BaseActivity implements  View.OnClickListener{
    private static final int UPDATANAME = 1;
    private RelativeLayout set_header,account_nickname;
    private ImageView mine_userheader;
    private TextView account_user,mine_nickname;
    private Toolbar toolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.set_accout_information;
    }

    @Override
    protected BasePresneter createPresenter() {
        return null;
    }

    @Override
    protected void iniViews() {
        EventBus.getDefault().register(this);

        toolbar=(Toolbar)findViewById(R.id.toolbar);
        TextView toolbarTitle=(TextView)findViewById(R.id.toolbar_title);
        toolbarTitle.setText("账号信息");
        initToolbar(toolbar,null,true);
        set_header=(RelativeLayout) findViewById(R.id.set_header);
        account_nickname=(RelativeLayout)findViewById(R.id.account_nickname);
        mine_userheader=(ImageView)findViewById(R.id.mine_userheader);
        account_user=(TextView)findViewById(R.id.account_user);
        mine_nickname=(TextView)findViewById(R.id.mine_nickname);
    }

    @Override
    protected void initData() {
        account_user.setText((CharSequence) SPUtils.get("Account",""));
        mine_nickname.setText((CharSequence) SPUtils.get("nickName",""));
        String userHeader=(String)SPUtils.get("headerUrl","");
        // The avatar is requested only when "headerUrl" holds a non-empty string. With an empty
        // value, mine_userheader keeps whatever it already shows: the layout's image on first
        // load, or an earlier avatar on a reload.
        if(!userHeader.isEmpty()&&!userHeader.equals("")) {
            Glide.with(this)
                    .load(userHeader)
                    .bitmapTransform(new CropCircleTransformation(this))//圆形裁剪
                    .placeholder(R.drawable.image_place)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)//表示只缓存最终的图片
                    .dontAnimate()
                    .skipMemoryCache(false)
                    .into(mine_userheader);
        }
    }

    @Override
    protected void initLister() {
        set_header.setOnClickListener(this);
        account_nickname.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case  R.id.set_header:
                Intent intent = new Intent(accoutInformation.this,accountHeader.class);
                startActivity(intent);
                break;
            case  R.id.account_nickname:
                Intent intent1=new Intent();
                intent1.setClass(this,accountNickname.class);
                // Started for a result with request code UPDATANAME (1) and the type extra
                // "New_Vistor".
                intent1.putExtra("type","New_Vistor");
                startActivityForResult(intent1,UPDATANAME);
                break;
        }
    }

    //接受eventbus传递过来的信息，同步修改头像和昵称
    @Subscribe
    public void onEventData(UpdateNicknameAndImage num){
        // greenrobot's default POSTING mode runs this handler on the thread that posts the event,
        // and initData touches views, so the event must be posted from the main thread. The
        // event's contents are never read; it only triggers a reload.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in iniViews, so the subscriber is released when the screen is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
