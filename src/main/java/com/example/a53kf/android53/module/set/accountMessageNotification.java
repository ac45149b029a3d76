/*
 * Shows and edits the account's notification settings for new conversations, new messages and new
 * visitors. Each group has a main on/off switch that expands or collapses a detail row, plus
 * vibrate and sound switches, all set at start from saved SPUtils values. Accounts whose stored
 * permission flags block talking or visitors get those main switches dimmed and made to swallow
 * touches, and no click listeners are attached to them. A main switch click runs a height
 * animation and, when it ends, asks the presenter to update the setting under an operation name
 * such as BCTipIsRemind; vibrate and sound clicks ask at once. updataY and updataN store true or
 * false under the preference key tied to each operation name, while updataFail shows the network
 * banner and returns the switch, the stored value and the row to the given original state without
 * sending another request.
 */
package com.example.a53kf.android53.module.set;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.a53kf.android53.Presenter.set.accountNotificationPresenter;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.base.BaseActivity;
import com.example.a53kf.android53.bean.eventbus.ChangeIcon;
import com.example.a53kf.android53.util.SPUtils;
import com.example.a53kf.android53.util.ToastUtils;
import com.example.a53kf.android53.view.set.accountNotificationView;
import com.example.a53kf.android53.widget.SwitchView;

import org.greenrobot.eventbus.EventBus;

//消息通知
public class accountMessageNotification extends BaseActivity<accountNotificationView, accountNotificationPresenter>
        implements accountNotificationView {

    private Dialog loadDialog;
    private Toolbar toolbar;
    private TextView num_over_visor;
    private ImageView imageView;
    private RelativeLayout Set_talk, Receive_message, New_Vistor,
            bulid_rl, new_visitor, receive_r2;
    /**
     * The main switches are bulid_talk_sv, receive_talk_sv and new_visitor_sv; the rest are
     * vibrate or sound switches whose clicks go straight to the presenter.
     */
    private SwitchView bulid_talk_sv, bulid_talk_vibrate_sv, bulid_talk_warning, receive_talk_warning,
            receive_talk_sv, receive_talk_vibrate_sv, new_visitor_sv, new_visitor_vibrate_sv, new_visitor_sound_sv;
    /**
     * Divider views that the collapse animation shows at its end and that are hidden before or
     * when a detail row expands.
     */
    private View build_talk_view, receive_talk_view, new_visitor_view;
    //没权限浸入
    private RelativeLayout no_permission_nottalk, no_permission_nottalk_two,
            no_permission_vistor;
    /**
     * networkAnomaly is the banner that updataFail shows; a success callback or a tap on the
     * delete image hides it.
     */
    private RelativeLayout ll_over_vistor, networkAnomaly;

    /**
     * Request code for the visitor-limit screen; onActivityResult compares requestCode with it.
     */
    private static final int RESULT_CODE = 1;


    /**
     * Full detail-row height in pixels, set in initData from 100 dp; animateOpen grows a row from
     * 0 to this value plus an extra pixel count.
     */
    private int mHiddenViewMeasuredHeight;
    /**
     * Pixels per dp for this screen, used only to size the detail rows.
     */
    private float mDensity;


    @Override
    protected int getLayoutId() {
        return R.layout.account_message_notification;
    }

    @Override
    protected accountNotificationPresenter createPresenter() {
        return new accountNotificationPresenter();

    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void iniViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView textView = (TextView) findViewById(R.id.toolbar_title);
        textView.setText("消息通知");
        initToolbar(toolbar, null, true);

        Set_talk = (RelativeLayout) findViewById(R.id.Set_talk);
        Receive_message = (RelativeLayout) findViewById(R.id.Receive_message);
        New_Vistor = (RelativeLayout) findViewById(R.id.New_Vistor);
        //创建新会话
        bulid_rl = (RelativeLayout) findViewById(R.id.bulid_rl);
        build_talk_view = findViewById(R.id.build_talk_view);
        bulid_talk_sv = (SwitchView) findViewById(R.id.bulid_talk_sv);
        bulid_talk_vibrate_sv = (SwitchView) findViewById(R.id.bulid_talk_vibrate_sv);
        bulid_talk_warning = (SwitchView) findViewById(R.id.bulid_talk_warning);
        no_permission_nottalk = (RelativeLayout) findViewById(R.id.no_permission_nottalk);
        // VM
        receive_r2 = (RelativeLayout) findViewById(R.id.receive_r2);
        receive_talk_view = findViewById(R.id.receive_talk_view);
        receive_talk_sv = (SwitchView) findViewById(R.id.receive_talk_sv);
        receive_talk_vibrate_sv = (SwitchView) findViewById(R.id.receive_talk_vibrate_sv);
        receive_talk_warning = (SwitchView) findViewById(R.id.receive_talk_warning);
        no_permission_nottalk_two = (RelativeLayout) findViewById(R.id.no_permission_nottalk_two);
        //访客提示
        new_visitor = (RelativeLayout) findViewById(R.id.new_visitor_rl);
        new_visitor_view = findViewById(R.id.new_visitor_view);
        new_visitor_sv = (SwitchView) findViewById(R.id.new_visitor_sv);
        new_visitor_vibrate_sv = (SwitchView) findViewById(R.id.new_visitor_vibrate_sv);
        new_visitor_sound_sv = (SwitchView) findViewById(R.id.new_visitor_sound_sv);
        no_permission_vistor = (RelativeLayout) findViewById(R.id.no_permission_vistor);
        ll_over_vistor = (RelativeLayout) findViewById(R.id.ll_over_vistor);
        num_over_visor = (TextView) findViewById(R.id.num_over_visor);
        networkAnomaly = (RelativeLayout) findViewById(R.id.networkAnomaly);
        imageView = (ImageView) findViewById(R.id.delete);

    }

    @Override
    protected void initData() {
        // Density turns 100 dp into pixels with +0.5 rounding: at density 2.0, 100 * 2.0 + 0.5 =
        // 200.5, which the cast makes 200; at 1.5, 150.5 becomes 150.
        mDensity = getResources().getDisplayMetrics().density;//手机屏幕像素对应关系
        //展开后的高度，用于动画变化
        mHiddenViewMeasuredHeight = (int) (100 * mDensity + 0.5);

        // Permission dimming only adds touch blocking and alpha, so the setOpened calls that
        // follow still show the stored state on dimmed switches.
        initPermission();
        //初始化数据
        InitSwichData();
        //初始化数据震动
        InitSwichShock();
        //初始化数据警告
        InitSwichWarning();
        //初始化访客数量
        num_over_visor.setText((String) SPUtils.get("ReminderofVisitorsExceedingNumber","40"));
    }

    /**
     * Both flags are read as strings with empty defaults, so an absent key never matches. A
     * ProhibitionToTalk value of 1 dims both conversation switches to 0.4 alpha, shows their
     * notice rows and gives them touch listeners that return true, consuming every touch before
     * the switch's own handling. A WorkVistorPermission value of 2 does the same for the visitor
     * switch.
     */
    private void initPermission() {
        if (SPUtils.get("ProhibitionToTalk", "").equals("1")) { //是无权限账户
            no_permission_nottalk.setVisibility(View.VISIBLE);
            bulid_talk_sv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });
            bulid_talk_sv.setAlpha(0.4f);
            no_permission_nottalk_two.setVisibility(View.VISIBLE);
            receive_talk_sv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });
            receive_talk_sv.setAlpha(0.4f);
        }

        if (SPUtils.get("WorkVistorPermission", "").equals("2")) {// 是访客权限账户
            no_permission_vistor.setVisibility(View.VISIBLE);
            new_visitor_sv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });
            new_visitor_sv.setAlpha(0.4f);
        }
    }

    private void InitSwichWarning() {
    }

    /**
     * Each vibrate and sound switch defaults to on when its key is absent; the Boolean casts need
     * those keys to hold boolean values.
     */
    private void InitSwichShock() {
        bulid_talk_vibrate_sv.setOpened((Boolean) SPUtils.get("notion_talk_create_shock", true));
        receive_talk_vibrate_sv.setOpened((Boolean) SPUtils.get("open_talk_notify_shock", true));
        bulid_talk_warning.setOpened((Boolean) SPUtils.get("Set_talk_name_state", true));
        receive_talk_warning.setOpened((Boolean) SPUtils.get("Receive_Message_state", true));
        new_visitor_vibrate_sv.setOpened((Boolean) SPUtils.get("open_vistor_notify_shock", true));
        new_visitor_sound_sv.setOpened((Boolean) SPUtils.get("New_Vistor_CH", true));
    }

    //初始化数据开关
    private void InitSwichData() {
        //bc
        boolean bulid_sv = (Boolean) SPUtils.get("notion_talk_create", true);
        // Each main switch defaults to on when its key is absent. Only the on case changes
        // visibility here: the detail row is made visible and a divider hidden. When a switch is
        // off, its rows keep the visibility the layout gives them.
        bulid_talk_sv.setOpened(bulid_sv);//新的会话提示按钮
        if (bulid_sv) {//显示
            //如果开关开了就要显示详情
            bulid_rl.setVisibility(View.VISIBLE);
            //同时要将分割线隐藏
            build_talk_view.setVisibility(View.GONE);
        }
        //vm
        boolean receive_sv = (Boolean) SPUtils.get("open_talk_notify", true);
        receive_talk_sv.setOpened(receive_sv);
        if (receive_sv) {
            receive_r2.setVisibility(View.VISIBLE);
        }
        //visitor
        boolean visitor_sv = (Boolean) SPUtils.get("open_vistor_notify", true);
        new_visitor_sv.setOpened(visitor_sv);
        if (visitor_sv) {
            new_visitor.setVisibility(View.VISIBLE);
            // The visitor group hides receive_talk_view, the same divider the new-message row
            // shows when it collapses.
            receive_talk_view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initLister() {
        // Listeners for the conversation group, and the sound switches of all three groups, are
        // attached only when ProhibitionToTalk is not 1; otherwise those switches get no click
        // handling here.
        if (!SPUtils.get("ProhibitionToTalk", "").equals("1")) {
            bulid_talk_sv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The value read is taken as the state to apply: false collapses the detail
                    // row and true expands it. The isShown checks skip the animation, and with it
                    // the request sent at its end, when the row already matches.
                    boolean isOpen = bulid_talk_sv.isOpened();
                    if (!isOpen) {//关闭新的会话提示
                        if (bulid_rl.isShown()) {
                            // The divider is shown before the collapse starts; animateClose shows
                            // it again at the end.
                            build_talk_view.setVisibility(View.VISIBLE);
                            // notifyType 1 makes the end of the animation send BCTipIsRemind with
                            // the new state to the presenter.
                            animateClose(bulid_rl, build_talk_view, "BCTipIsRemind", 1, isOpen);
                        }
                    } else {
                        if (!bulid_rl.isShown()) {
                            build_talk_view.setVisibility(View.GONE);
                            animateOpen(bulid_rl, "BCTipIsRemind", 1, isOpen,0);
                        }
                    }
                }
            });
            receive_talk_sv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isOpen = receive_talk_sv.isOpened();
                    Log.i("---isOpen", "" + isOpen);
                    if (!isOpen) {//接收新消息提示
                        if (receive_r2.isShown()) {
                            // Here the divider is not shown first; receive_talk_view becomes
                            // visible only when the collapse ends.
                            animateClose(receive_r2, receive_talk_view, "VMTipIsRemind", 1, isOpen);
                        }
                    } else {
                        if (!receive_r2.isShown()) {
                            receive_talk_view.setVisibility(View.GONE);
                            animateOpen(receive_r2, "VMTipIsRemind", 1, isOpen,0);
                        }
                    }
                }
            });
            bulid_talk_vibrate_sv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isOpen = bulid_talk_vibrate_sv.isOpened();
                    // This handler does not save the preference itself; updataY, updataN and
                    // updataFail write it by operation name.
                    getPresenter().upDateNotification("BCTipIsVibrate", isOpen);//创建新的会话提示震动模式改变
                }
            });
            receive_talk_vibrate_sv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isOpen = receive_talk_vibrate_sv.isOpened();
                    getPresenter().upDateNotification("VMTipIsVibrate", isOpen);//接收新消息模式改变
                }
            });
            bulid_talk_warning.setOnClickListener(view -> {
                boolean isOpen = bulid_talk_warning.isOpened();
                getPresenter().upDateNotification("ABCTipSound", isOpen);//声音提示开关
            });
            receive_talk_warning.setOnClickListener(view -> {
                boolean isOpen = receive_talk_warning.isOpened();
                getPresenter().upDateNotification("AVMTipSound", isOpen);//声音提示开关
            });
            new_visitor_sound_sv.setOnClickListener(view -> {
                boolean isOpen = new_visitor_sound_sv.isOpened();
                getPresenter().upDateNotification("ANVTipSound", isOpen);//声音提示开关
            });
        }

        // Visitor listeners, including the visitor-limit row, are attached only when
        // WorkVistorPermission is not 2.
        if (!SPUtils.get("WorkVistorPermission", "").equals("2")) {//访问提示
            new_visitor_sv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isOpen = new_visitor_sv.isOpened();
                    // This switch saves its state before the animation and the request, while the
                    // other main switches leave saving to a callback; updataFail writes the
                    // original value back.
                    SPUtils.save("open_vistor_notify", isOpen);
                    if (!isOpen) {
                        if (new_visitor.isShown()) {
                            animateClose(new_visitor, receive_talk_view, "NVTipIsRemind", 1, isOpen);
                        }
                    } else {
                        if (!new_visitor.isShown()) {
                            // The extra 130 is in raw pixels, not scaled by density: at density
                            // 2.0 the row grows to 200 + 130 = 330 px.
                            animateOpen(new_visitor, "NVTipIsRemind", 1, isOpen,130);
                        }
                    }
                }
            });
            new_visitor_vibrate_sv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isOpen = new_visitor_vibrate_sv.isOpened();
                    getPresenter().upDateNotification("NVTipIsVibrate", isOpen);//来客提示震动模式改变
                }
            });
            ll_over_vistor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(accountMessageNotification.this, aboutVistorOverNum.class);
                    // The chosen limit comes back through onActivityResult under this request
                    // code.
                    startActivityForResult(intent, RESULT_CODE);
                }
            });
        }

        // The delete image only hides the network banner; it does not retry any request.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (networkAnomaly.isShown()) {
                    networkAnomaly.setVisibility(View.GONE);
                }
            }
        });
        // Each row opens the tip-sound picker; the row's id name is the picker's "type".
        for (RelativeLayout row : new RelativeLayout[]{Set_talk, Receive_message, New_Vistor}) {
            // getResourceEntryName returns the id's name, so the Set_talk row sends the type
            // Set_talk.
            row.setOnClickListener(view -> startActivity(new Intent(this, accountWarning.class)
                    .putExtra("type", getResources().getResourceEntryName(view.getId()))));
        }
    }

    /**
     * 创建展开 关闭的动画
     * 一个是0 - view.getMeasureHeight()
     * <p>
     * 另一个则相反 view.getMeasureHeight() - 0
     */
    private ValueAnimator createDropAnimator(final View view, int start, int end) {
        // Animates an int from start to end over ValueAnimator's default duration. Each frame
        // writes the value into the view's layout height and reapplies the params so the parent
        // lays the view out again. Example: an open at density 2.0 runs from 0 to 200, so the row
        // grows from nothing to 200 px.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                Log.i("-----value", "" + value);
                // getLayoutParams must return non-null, so the view has to be attached to a
                // layout; the height is in pixels.
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    /**
     * 打开动画
     */
    private void animateOpen(View view, String operation, int notifyType, Boolean net,int num) {//net向服务器发送的标志
        // The row is made visible before the animator starts so its growth from 0 can be seen;
        // after a collapse its height param is still 0, which matches the start value.
        view.setVisibility(View.VISIBLE);//VISIBLE
        // num adds extra pixels to the target height: callers pass 0 for the conversation rows and
        // 130 for the visitor row.
        ValueAnimator animator = createDropAnimator(view, 0, mHiddenViewMeasuredHeight + num);//动画实体
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only notifyType 1, used by the click handlers, sends the request; updataFail
                // passes 2, so replaying the old state does not send another request.
                if (notifyType == 1) {
                    getPresenter().upDateNotification(operation, net);//动画结束后向服务器请求
                }
            }

        });
        animator.start();
    }

    private void animateClose(View view, View view1, String operation, int notifyType, Boolean net) {
        // The collapse starts from the current height, so a row that is already 0 tall shows no
        // change but still runs the end listener.
        int origHeight = view.getHeight();
        ValueAnimator animator = createDropAnimator(view, origHeight, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end the row is hidden and view1, the divider, is shown; the height param
                // stays 0, so a later animateOpen starts from 0 again.
                view.setVisibility(View.GONE);//GONE
                view1.setVisibility(View.VISIBLE);
                if (notifyType == 1) {
                    getPresenter().upDateNotification(operation, net);//动画结束后向服务器请求
                }
            }

        });
        animator.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {// 请求状态码+响应状态码+请求结果
        // Only result code OVERVISTORNUM with a non-null "kind" extra changes the shown visitor limit. Any
        // other result keeps the old text.
        if (requestCode == RESULT_CODE) {
            // data is checked for null because a result can arrive with no intent, for example
            // when the picker is left with the back key.
            String kind = data != null ? data.getStringExtra("kind") : null;
            if (resultCode == aboutVistorOverNum.OVERVISTORNUM && kind != null) {
                num_over_visor.setText(kind);
            }
        }
    }

    /**
     * This screen shows no progress indicator, so both dialog callbacks do nothing.
     */
    @Override
    public void showProgressDialog() {
    }

    @Override
    public void hideProgressDialog() {
    }

    /**
     * Hides the network banner, then stores true under the preference key that matches the
     * operation name; for example, VMTipIsRemind writes open_talk_notify. An unknown operation
     * stores nothing.
     */
    @Override
    public void updataY(String operation) {
        if (networkAnomaly.isShown()) {
            networkAnomaly.setVisibility(View.GONE);
        }
        if (operation.equals("VMTipIsRemind")) {
            SPUtils.save("open_talk_notify", true);//请求成功，将状态改成true，接收新消息提示
        } else if (operation.equals("VMTipIsVibrate")) {
            SPUtils.save("open_talk_notify_shock", true);//接收新消息模式改变
        } else if (operation.equals("BCTipIsRemind")) {
            SPUtils.save("notion_talk_create", true);//创建了新的会话提示
        } else if (operation.equals("BCTipIsVibrate")) {
            SPUtils.save("notion_talk_create_shock", true);//创建新的会话提示震动模式改变
        } else if (operation.equals("NVTipIsRemind")) {
            SPUtils.save("open_vistor_notify", true);//来客提示
            // Only the visitor switch posts ChangeIcon, so EventBus subscribers can react to a
            // change in the visitor setting.
            EventBus.getDefault().post(new ChangeIcon());
        } else if (operation.equals("NVTipIsVibrate")) {
            SPUtils.save("open_vistor_notify_shock", true);//来客提示震动
        } else if (operation.equals("ABCTipSound")) {
            SPUtils.save("Set_talk_name_state", true);//会话声音
        } else if (operation.equals("AVMTipSound")) {
            SPUtils.save("Receive_Message_state", true);//消息声音
        } else if (operation.equals("ANVTipSound")) {
            SPUtils.save("New_Vistor_CH", true);//来客声音
        }
    }

    @Override
    public void updataN(String operation) {
        if (networkAnomaly.isShown()) {
            networkAnomaly.setVisibility(View.GONE);
        }
        if (operation.equals("VMTipIsRemind")) {
            SPUtils.save("open_talk_notify", false);//请求成功，将状态改成false接收新消息提示
        } else if (operation.equals("VMTipIsVibrate")) {
            SPUtils.save("open_talk_notify_shock", false);//接收新消息模式改变
        } else if (operation.equals("BCTipIsRemind")) {
            SPUtils.save("notion_talk_create", false);//创建了新的会话提示
        } else if (operation.equals("BCTipIsVibrate")) {
            SPUtils.save("notion_talk_create_shock", false);//创建新的会话提示震动模式改变
        } else if (operation.equals("NVTipIsRemind")) {
            SPUtils.save("open_vistor_notify", false);//来客提示
            EventBus.getDefault().post(new ChangeIcon());
        } else if (operation.equals("NVTipIsVibrate")) {
            SPUtils.save("open_vistor_notify_shock", false);//来客提示震动
        } else if (operation.equals("ABCTipSound")) {
            SPUtils.save("Set_talk_name_state", false);//会话声音
        } else if (operation.equals("AVMTipSound")) {
            SPUtils.save("Receive_Message_state", false);//消息声音
        } else if (operation.equals("ANVTipSound")) {
            SPUtils.save("New_Vistor_CH", false);//来客声音
        }
    }

    @Override
    public void updataFail(String operation, Boolean original) {
        if (!networkAnomaly.isShown()) {
            networkAnomaly.setVisibility(View.VISIBLE);
        }
        ToastUtils.makeText(accountMessageNotification.this, "修改失败，请稍后再试", Toast.LENGTH_SHORT).show();
        //根据operation判断回调的是哪个开关，original代表失败前的原状态
        if (operation.equals("VMTipIsRemind")) {
            //接收新消息提示
            receive_talk_sv.setOpened(original);
            SPUtils.save("open_talk_notify", original);
            if (original) {
                // For this row, new_visitor_view is the divider hidden before reopening and shown
                // after a collapse.
                new_visitor_view.setVisibility(View.GONE);//分割线
                animateOpen(receive_r2, "VMTipIsRemind", 2, original,0);
            } else {
                animateClose(receive_r2, new_visitor_view, "VMTipIsRemind", 2, original);
            }
        } else if (operation.equals("VMTipIsVibrate")) {
            //来新消息的震动
            SPUtils.save("open_talk_notify_shock", original);
            receive_talk_vibrate_sv.setOpened(original);
        } else if (operation.equals("BCTipIsRemind")) {
            //创建新的会话提示
            bulid_talk_sv.setOpened(original);
            SPUtils.save("notion_talk_create", original);
            if (original) {
                build_talk_view.setVisibility(View.GONE);//分割线
                animateOpen(bulid_rl, "BCTipIsRemind", 2, original,0);
            } else {
                animateClose(bulid_rl, build_talk_view, "BCTipIsRemind", 2, original);
            }
        } else if (operation.equals("BCTipIsVibrate")) {
            //创建新的震动提示
            SPUtils.save("notion_talk_create_shock", original);
            bulid_talk_vibrate_sv.setOpened(original);
        } else if (operation.equals("NVTipIsRemind")) {
            //来客提示
            new_visitor_sv.setOpened(original);
            SPUtils.save("open_vistor_notify", original);
            if (original) {
                receive_talk_view.setVisibility(View.GONE);//分割线
                // Reopening the visitor row uses the same 130-pixel extra height as the click
                // path.
                animateOpen(new_visitor, "NVTipIsRemind", 2, original,130);
            } else {
                animateClose(new_visitor, receive_talk_view, "NVTipIsRemind", 2, original);
            }
        } else if (operation.equals("NVTipIsVibrate")) {
            //来客提示震动
            SPUtils.save("open_vistor_notify_shock", original);
            new_visitor_vibrate_sv.setOpened(original);
        } else if (operation.equals("ABCTipSound")) {
            SPUtils.save("Set_talk_name_state", original);
            bulid_talk_warning.setOpened(original);
        } else if (operation.equals("AVMTipSound")) {
            SPUtils.save("Receive_Message_state", original);
            receive_talk_warning.setOpened(original);
        } else if (operation.equals("ANVTipSound")) {
            SPUtils.save("New_Vistor_CH", original);
            new_visitor_sound_sv.setOpened(original);
        }
    }
}
