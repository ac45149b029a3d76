/*
 * Builds a chat input bar that inflates its own layout and switches the area under the text field
 * between the soft keyboard, an emoji panel, a "more" panel and a voice panel. Touches on the text
 * field and clicks on the icons run a chain of isShown checks that decides which panel closes and
 * which opens, pinning the height of a host content view around most switches so the screen does
 * not jump. bindInputLayout must run before any panel is toggled, because it supplies the
 * Activity, the content view and the panel height that the toggles and animations read. Send,
 * photo, file and similar actions are not handled here; they go to the OnInputLayoutListener,
 * which is null-checked before each call.
 */
package com.example.a53kf.android53.widget;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.a53kf.android53.R;
import com.example.a53kf.android53.base.IEmotionSelectedListener;
import com.example.a53kf.android53.util.SPUtils;
import com.example.a53kf.android53.util.SystemUtils;
import com.example.a53kf.android53.util.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * Registers itself as the click listener for every icon and the send button, and as the emotion
 * listener of the emoji panel, so all of those events arrive in onClick or in the two selection
 * callbacks below.
 */
public class chatInputLayout extends RelativeLayout implements View.OnClickListener, IEmotionSelectedListener {
    private Activity mActivity;
    /**
     * Preference file and key under which getSupportSoftInputHeight stores a measured keyboard
     * height, and only when that height is positive.
     */
    private static final String SHARE_PREFERENCE_NAME = "EmotionKeyBoard";
    private static final String SHARE_PREFERENCE_SOFT_INPUT_HEIGHT = "sofe_input_height";
    private ScalingEditText et_chat_message;
    private ImageView iv_expression /*表情*/, iv_input_type, iv_more /*打开更多*/, iv_img_voice /*语音*/, iv_imag_takephoto /*拍照*/, iv_imag_evaluation /*點讚*/, iv_img_file /*文件*/, iv_img_black /*黑名单*/;
    private TextView mBtnSend;
    private ExpressLayout layout_express;
    private RelativeLayout layout_more;
    private LinearLayout layout_image;
    private VoiceSendingView voiceSendingView;
    private InputMethodManager mInputManager;//软键盘管理类
    private View mContentView;//内容布局view,即除了表情布局或者软键盘布局以外的布局，用于固定bar的高度，防止跳闪
    private SharedPreferences mSp;
    /**
     * Pixel height passed to bindInputLayout; every panel is sized to it, and each show animation
     * slides its panel up from this offset to zero.
     */
    private int keyBoardHeight;
    /**
     * Set by the host at any time; every use is guarded by a null check, so events before it is
     * set are silently dropped.
     */
    private OnInputLayoutListener onInputLayoutListener;

    public void setOnInputLayoutListener(OnInputLayoutListener onInputLayoutListener) {
        this.onInputLayoutListener = onInputLayoutListener;
    }

    public chatInputLayout(Context context) {
        this(context, null);
    }

    public chatInputLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);


    }

    public chatInputLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this view makes the layout's children children of this RelativeLayout,
        // which is what lets initView find them with findViewById.
        LayoutInflater.from(context).inflate(R.layout.layout_chat_input, this, true);
        mInputManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // initListener must follow initView, since it registers listeners on the fields that
        // initView fills.
        initView();
        initListener();
    }

    private void initView() {
        iv_imag_evaluation = findViewById(R.id.iv_imag_evaluation);
        layout_image = findViewById(R.id.layout_image);
        layout_express = (ExpressLayout) findViewById(R.id.layout_express);
        layout_more = (RelativeLayout) findViewById(R.id.layout_more);
        voiceSendingView = (VoiceSendingView) findViewById(R.id.layout_voice_rl);
        et_chat_message = (ScalingEditText) findViewById(R.id.et_chat_message);
        iv_expression = (ImageView) findViewById(R.id.iv_expression);
        iv_img_voice = (ImageView) findViewById(R.id.iv_img_voice);
        iv_img_file = (ImageView) findViewById(R.id.iv_img_file);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        iv_input_type = (ImageView) findViewById(R.id.iv_input_type);
        iv_imag_takephoto = (ImageView) findViewById(R.id.iv_imag_takephoto);
        mBtnSend = (TextView) findViewById(R.id.tv_btn_send);
        iv_img_black = findViewById(R.id.iv_img_black);
        // The stored value is read only once, at construction; the icon is dimmed only when it
        // equals "2", and a later change to the stored value does not update the alpha.
        if (SPUtils.get("VisitorPrevent", "").equals("2")) {
            iv_img_black.setAlpha(0.4f);
        }
    }

    private void initListener() {
        layout_image.setOnClickListener(this);
        iv_img_voice.setOnClickListener(this);
        iv_imag_evaluation.setOnClickListener(this);
        iv_img_black.setOnClickListener(this);
        iv_expression.setOnClickListener(this);
        iv_input_type.setOnClickListener(this);
        iv_imag_takephoto.setOnClickListener(this);
        iv_img_file.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        et_chat_message.setOnTouchListener(new MyOnTouchListener());
        et_chat_message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // One character switches the more icon for the send button and an empty field
                // switches back, so after any edit only one of the two is visible.
                if (s.toString().length() > 0) {
                    iv_more.setVisibility(GONE);
                    mBtnSend.setVisibility(VISIBLE);
                } else {
                    iv_more.setVisibility(VISIBLE);
                    mBtnSend.setVisibility(GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Any resize of the edit field, such as it growing by a line, asks the host via funPop to
        // readjust; the listener is read when the resize happens, not when this is registered.
        et_chat_message.setOnSizeChangedListener(
                (w, h, oldw, oldh) -> {
                    if (onInputLayoutListener != null) {
                        onInputLayoutListener.funPop();
                    }

                }
        );
        mBtnSend.setOnClickListener(this);
    }

    /**
     * On a press it closes whichever panel is open and raises the keyboard in its place; returning
     * false leaves the touch to the edit field itself, so it still places the cursor.
     */
    private class MyOnTouchListener implements OnTouchListener {


        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Restores focusability before the keyboard is requested, since showSoftInput needs
            // the field to take focus.
            if (!et_chat_message.isFocused()) {
                et_chat_message.setFocusable(true);
                et_chat_message.setFocusableInTouchMode(true);
            }
            // Only ACTION_DOWN acts; move and up events pass through untouched.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The checks run emoji, then more, then voice, so if several panels were
                    // visible only the first one found is hidden.
                    if (layout_express.isShown()) {
                        lockContentHeight();        //显示软件盘时，锁定内容高度，防止跳闪。
                        layout_express.setVisibility(GONE);//隐藏表情选择框
                        iv_expression.setImageResource(R.mipmap.expression);
                        showSoftInput();
                        unLockContentHeight();//软件盘显示后，释放内容高度
                    } else if (layout_more.isShown()) {
                        lockContentHeight();        //显示软件盘时，锁定内容高度，防止跳闪。
                        layout_more.setVisibility(GONE);//隐藏更多布局
                        iv_more.setImageResource(R.mipmap.more);
                        showSoftInput();
                        unLockContentHeight();//软件盘显示后，释放内容高度
                    } else if (voiceSendingView.isShown()) {
                        lockContentHeight();        //显示软件盘时，锁定内容高度，防止跳闪。
                        voiceSendingView.setVisibility(GONE);//隐藏语音布局
                        iv_more.setImageResource(R.mipmap.more);
                        showSoftInput();
                        unLockContentHeight();//软件盘显示后，释放内容高度
                    } else {
                        // With no panel open there is no layout shift to guard against, so no
                        // height lock is taken.
                        showSoftInput();
                    }
                    break;
            }
            return false;
        }
    }

    /**
     * Must run before any toggle: width and height go to the emoji panel, and height also becomes
     * keyBoardHeight and the fixed height of the more and voice panels, so every panel takes the
     * same space as the keyboard.
     */
    public void bindInputLayout(Activity activity, View mContentView, int width, int height) {
        mActivity = activity;
        this.mContentView = mContentView;
        mSp = activity.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        layout_express.setEmotionSelectedListener(this);
        layout_express.attachEditText(et_chat_message);
        layout_express.setHeightAndWidth(width, height);
        keyBoardHeight = height;
        ViewGroup.LayoutParams layoutParams = layout_more.getLayoutParams();
        layoutParams.height = height;
        layout_more.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams1 = voiceSendingView.getLayoutParams();
        layoutParams1.height = height;
        voiceSendingView.setLayoutParams(layoutParams1);
    }

    /**
     * 锁定内容高度，防止跳闪
     */
    private void lockContentHeight() {
        // Pins the content view to its current pixel height with zero weight, so the weighted
        // LinearLayout cannot resize it during the swap; the cast requires mContentView to sit in
        // a LinearLayout and throws ClassCastException otherwise.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
        params.height = mContentView.getHeight();
        params.weight = 0.0F;
    }

    /**
     * 释放被锁定的内容高度
     */
    private void unLockContentHeight() {
        // Runs 200 ms later, so the keyboard or panel change made right after the lock happens
        // while the height is still fixed; height 0 with weight 1 then lets the content view take
        // the remaining space again.
        et_chat_message.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
                params.height = 0;
                params.weight = 1.0F;
            }
        }, 200L);
    }

    /**
     * 编辑框获取焦点，并显示软件盘
     */
    private void showSoftInput() {//显示输入
        // The keyboard request is posted so it runs after the focus change has been processed;
        // exLayoutShow then tells the host the keyboard has been asked for.
        et_chat_message.requestFocus();
        et_chat_message.setFocusable(true);
        et_chat_message.post(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(et_chat_message, 0);
                if (onInputLayoutListener != null) {
                    onInputLayoutListener.exLayoutShow();
                }
            }
        });
    }

    /**
     * 隐藏软件盘
     */
    private void hideSoftInput() {//隐藏输入
        mInputManager.hideSoftInputFromWindow(et_chat_message.getWindowToken(), 0);
    }

    //软件盘显示状态
    private boolean isSoftInputShow() {
        // Reads mActivity, so it can only be called after bindInputLayout.
        return SystemUtils.isSoftShowing(mActivity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
//            表情图片
            case R.id.iv_expression:
                // If the emoji panel is already up, the emoji button swaps it back for the
                // keyboard; otherwise it closes whatever else is open and shows the emoji panel on
                // its first tab, with the icon changed to a keyboard glyph for the way back.
                if (layout_express.isShown()) {
                    lockContentHeight();        //显示软件盘时，锁定内容高度，防止跳闪。
                    layout_express.setVisibility(GONE);//隐藏表情选择框
                    iv_expression.setImageResource(R.mipmap.expression);
                    showSoftInput();
                    unLockContentHeight();//软件盘显示后，释放内容高度
                } else if (layout_more.isShown()) {
                    lockContentHeight();        //显示软件盘时，锁定内容高度，防止跳闪。
                    layout_more.setVisibility(GONE);//隐藏更多布局
                    showEmotionLayout();
                    if (onInputLayoutListener != null) {
                        onInputLayoutListener.funPop();
                    }
                    layout_express.selectTab(0);
                    iv_expression.setImageResource(R.mipmap.iv_keyboard);
                    iv_more.setImageResource(R.mipmap.more);
                    unLockContentHeight();//软件盘显示后，释放内容高度
                } else if (voiceSendingView.isShown()) {
                    lockContentHeight();        //显示软件盘时，锁定内容高度，防止跳闪。
                    voiceSendingView.setVisibility(GONE);//隐藏语音布局
                    showEmotionLayout();
                    if (onInputLayoutListener != null) {
                        onInputLayoutListener.funPop();
                    }
                    layout_express.selectTab(0);
                    iv_expression.setImageResource(R.mipmap.iv_keyboard);
                    unLockContentHeight();//软件盘显示后，释放内容高度
                } else if (isSoftInputShow()) {//同上
                    lockContentHeight(); //显示软件盘时，锁定内容高度，防止跳闪。
                    hideSoftInput();
                    showEmotionLayout();
                    if (onInputLayoutListener != null) {
                        onInputLayoutListener.funPop();
                    }
                    layout_express.selectTab(0);
                    iv_expression.setImageResource(R.mipmap.iv_keyboard);
                    unLockContentHeight();   //软件盘显示后，释放内容高度
                } else {//都没显示，直接显示表情
                    // With nothing open there is no layout shift, so the emoji panel is shown
                    // without locking the content height.
                    showEmotionLayout();
                    if (onInputLayoutListener != null) {
                        onInputLayoutListener.funPop();
                    }
                    layout_express.selectTab(0);
                    iv_expression.setImageResource(R.mipmap.iv_keyboard);
                }

                break;
// 点赞
            case R.id.iv_imag_evaluation:
                // These buttons only forward to the host; they change no panel state here.
                if (onInputLayoutListener != null) {
                    onInputLayoutListener.sendIvot();
                }
                break;
// 黑名单
            case R.id.iv_img_black:
                if (onInputLayoutListener != null) {
                    onInputLayoutListener.blackListBtn();
                }
                break;
// 文件
            case R.id.iv_img_file:
                if (onInputLayoutListener != null) {
                    onInputLayoutListener.sendFileBtn();
                }
                break;
//相冊
            case R.id.layout_image:
                if (onInputLayoutListener != null) {
                    onInputLayoutListener.photoBtnClick();
                }
                break;
//            更多
            case R.id.iv_more:
                // Mirrors the emoji button: a visible more panel is swapped for the keyboard, and
                // in every other state the open panel or keyboard is closed and the more panel
                // slides in with the close icon.
                if (layout_more.isShown()) {
                    lockContentHeight();        //显示软件盘时，锁定内容高度，防止跳闪。
                    layout_more.setVisibility(GONE);//隐藏更多布局
                    showSoftInput();
                    unLockContentHeight();//软件盘显示后，释放内容高度
                    iv_more.setImageResource(R.mipmap.more);

                } else if (layout_express.isShown()) {
                    lockContentHeight();        //显示软件盘时，锁定内容高度，防止跳闪。
                    layout_express.setVisibility(GONE);//隐藏表情选择框
                    layout_moreAnimationShow(400);
                    iv_expression.setImageResource(R.mipmap.expression);
                    layout_more.setVisibility(VISIBLE);
                    if (onInputLayoutListener != null) {
                        onInputLayoutListener.funPop();
                    }
                    // The close glyph marks that the next press on this icon returns to the
                    // keyboard.
                    iv_more.setImageResource(R.mipmap.mor_close);
                    unLockContentHeight();//软件盘显示后，释放内容高度
                } else if (voiceSendingView.isShown()) {
                    lockContentHeight();        //显示软件盘时，锁定内容高度，防止跳闪。
                    voiceSendingView.setVisibility(GONE);//隐藏语音布局
                    layout_moreAnimationShow(400);
                    layout_more.setVisibility(VISIBLE);
                    if (onInputLayoutListener != null) {
                        onInputLayoutListener.funPop();
                    }
                    iv_more.setImageResource(R.mipmap.mor_close);
                    unLockContentHeight();//软件盘显示后，释放内容高度

                } else if (isSoftInputShow()) {//同上
                    lockContentHeight(); //显示软件盘时，锁定内容高度，防止跳闪。
                    hideSoftInput();
                    layout_moreAnimationShow(400);
                    layout_more.setVisibility(VISIBLE);
                    if (onInputLayoutListener != null) {
                        onInputLayoutListener.funPop();
                    }
                    iv_more.setImageResource(R.mipmap.mor_close);
                    unLockContentHeight();   //软件盘显示后，释放内容高度
                } else {//都没显示，直接显示更多布局
                    layout_moreAnimationShow(400);
                    layout_more.setVisibility(VISIBLE);
                    if (onInputLayoutListener != null) {
                        onInputLayoutListener.funPop();
                    }
                    iv_more.setImageResource(R.mipmap.mor_close);
                }
                break;
//            語音
            case R.id.iv_img_voice:
                // Permissions are asked on every press, and the answer comes back later in the
                // subscribe callback, after onClick has returned; the boolean is true only when
                // both permissions are granted.
                RxPermissions rxPermissions = new RxPermissions(mActivity);
                rxPermissions.request(Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(aBoolean -> {
                    if (aBoolean) {
                        // The voice panel opens only from the more panel; when permission is
                        // granted from any other state, nothing changes.
                        if (layout_more.isShown()) {
                            lockContentHeight();        //锁定内容高度，防止跳闪。
                            layoutVoiceShow(400);
                            layout_more.setVisibility(GONE);//隐藏更多布局
                            voiceSendingView.setVisibility(VISIBLE);
                            iv_more.setImageResource(R.mipmap.more);
                            unLockContentHeight();//释放内容高度
                        }
                    } else {
                        // Any denial, of either permission, shows this toast and leaves the panels
                        // as they are.
                        ToastUtils.makeText(mActivity, "录音权限被拒绝，请开启权限", Toast.LENGTH_SHORT)
                                .show();

                    }


                });
                break;
//            拍照相
            case R.id.iv_imag_takephoto:
                if (onInputLayoutListener != null) {
                    onInputLayoutListener.takePhotoClick();
                }

                break;
            case R.id.iv_input_type:
                // The keyboard is closed first, so the host's UI is not shown on top of it.
                if (isSoftInputShow()) {
                    hideSoftInput();
                }
                if (onInputLayoutListener != null) {
                    onInputLayoutListener.talkOftenBtnClick();
                }
                break;
//          發送
            case R.id.tv_btn_send:
                // The text is read before the field is cleared; clearing fires onTextChanged with
                // empty text, which brings back the more icon, and the host gets the captured
                // string.
                String message = et_chat_message.getText().toString();
                et_chat_message.getText().clear();
                if (onInputLayoutListener != null) {
                    onInputLayoutListener.sendBtnClick(message);
                }
                break;
            default:

                break;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only growth reports to the host; for example a change from 300 to 600 calls
        // exLayoutShow, while 600 to 300 does nothing.
        if (h > oldh) {
            if (onInputLayoutListener != null) {
                onInputLayoutListener.exLayoutShow();
            }
        }

    }

    /**
     * 表情点击事件获取
     *
     * @param key
     */
    @Override
    public void onEmojiSelected(String key) {

    }

    /**
     * 贴图点击事件获取
     *
     * @param categoryName
     * @param stickerName
     * @param stickerBitmapPath 名=文件的路径
     */
    @Override
    public void onStickerSelected(String categoryName, String stickerName, String stickerBitmapPath) {
        // Selecting a sticker only shows its file path in a toast; nothing is inserted or sent.
        Toast.makeText(mActivity, stickerBitmapPath, Toast.LENGTH_SHORT).show();
    }

    /**
     * 点击表情按钮时显示表情布局，隐藏软件盘
     */
    private void showEmotionLayout() {
        // Hides the keyboard, resizes the panel to keyBoardHeight on every call, then starts the
        // slide-up and makes the panel visible.
        hideSoftInput();//隐藏软件盘
        // Unqualified LayoutParams here resolves to RelativeLayout.LayoutParams through the
        // superclass, so the emoji panel's parent must be a RelativeLayout.
        LayoutParams params = (LayoutParams) layout_express.getLayoutParams();
        params.height = keyBoardHeight;
        layout_express.setLayoutParams(params);
        expressAnimationShow(400);
        layout_express.setVisibility(VISIBLE); //显示表情布局
    }

    /**
     * 隐藏软件盘和表情布局
     */
    public void hideOverView() {
        // Closes the keyboard and all three panels without locking the content height and without
        // opening anything; each step is guarded, so calling it with nothing open does nothing.
        if (isSoftInputShow()) {
            hideSoftInput();
        }
        if (layout_express.isShown()) {
            layout_express.setVisibility(GONE);//隐藏表情布局
            iv_expression.setImageResource(R.mipmap.expression);
        }
        if (layout_more.isShown()) {
            layout_more.setVisibility(GONE);//隐藏更多布局
            iv_more.setImageResource(R.mipmap.more);
        }
        if (voiceSendingView.isShown()) {
            voiceSendingView.setVisibility(GONE);
        }
    }

    /**
     * 获取软件盘的高度
     *
     * @return
     */
    private int getSupportSoftInputHeight() {
        // Keyboard height is the root view height minus the bottom of the visible frame; for
        // example 1920 and 1080 give 840, and on API 20 and up the navigation bar height is then
        // subtracted.
        Rect r = new Rect();

        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = mActivity.getWindow().getDecorView().getRootView().getHeight();
        int softInputHeight = screenHeight - r.bottom;

        if (Build.VERSION.SDK_INT >= 20) {
            // When SDK Level >= 20 (Android L), the softInputHeight will contain the height of softButtonsBar (if has)
            softInputHeight = softInputHeight - getSoftButtonsBarHeight();
        }


        // A negative result is only logged and still returned; only positive values are written to
        // preferences.
        if (softInputHeight < 0) {
            Log.w("LQR", "EmotionKeyboard--Warning: value of softInputHeight is below zero!");
        }
        if (softInputHeight > 0) {
            mSp.edit().putInt(SHARE_PREFERENCE_SOFT_INPUT_HEIGHT, softInputHeight).apply();
        }
        return softInputHeight;
    }

    /**
     * 底部虚拟按键栏的高度 *
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getSoftButtonsBarHeight() {
        // Bar height is real display height minus usable height; for example 1920 and 1794 give
        // 126, and equal heights give 0.
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    /**
     * Slides the emoji panel from keyBoardHeight pixels below its resting place up to 0 over 300
     * ms.
     */
    private void expressAnimationShow(int mDuration) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(layout_express, "translationY", new float[]{keyBoardHeight, 0}).setDuration(300));

        animatorSet.start();
    }

    /**
     * Same slide-up as the emoji panel, applied to the voice panel.
     */
    private void layoutVoiceShow(int mDuration) {
        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(
                ObjectAnimator.ofFloat(voiceSendingView, "translationY", new float[]{keyBoardHeight, 0}).setDuration(300));

        animatorSet.start();
    }

    /**
     * Same slide-up, applied to the more panel; the height is logged first.
     */
    private void layout_moreAnimationShow(int mDuration) {
        Log.i("--heighe", keyBoardHeight + "");
        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(
                ObjectAnimator.ofFloat(layout_more, "translationY", new float[]{keyBoardHeight, 0}).setDuration(300));
        animatorSet.start();
    }

    /**
     * dip转为PX
     */
    public int dip2Px(int dip) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, cast to 28;
        // it needs mActivity from bindInputLayout.
        float density = mActivity.getApplicationContext().getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    public void setEditTextMessage(String message) {
        // The cursor is placed after the new text; message must be non-null, since length() is
        // called on it.
        et_chat_message.setText(message);
        et_chat_message.setSelection(message.length());
    }

    public interface OnInputLayoutListener {

        //發送聊天內容
        void sendBtnClick(String message);

        // 鍵盤回調
        void exLayoutShow();

        //相冊
        void photoBtnClick();

        //拍照
        void takePhotoClick();

        //發送文件
        void sendFileBtn();

        /**
         * Called by the input-type icon after any open keyboard has been hidden.
         */
        void talkOftenBtnClick();

        //推送留言卡片
        void sendIvot();

        //黑名单
        void blackListBtn();

        /**
         * Called when the emoji or more panel opens and whenever the edit field changes size, so
         * the host can re-lay out or scroll.
         */
        void funPop();

    }
}
