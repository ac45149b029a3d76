package com.example.a53kf.android53.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow built with a Builder: the content layout is inflated from setView, handed to the
 * ViewInterface for binding, and the window is sized, animated and made outside-touchable as set.
 * A background level below 1 dims the activity window while the popup exists; dismiss restores
 * it.
 */
public class CommonPopWindow extends PopupWindow {

    private final Context mContext;
    private final float mBackGroundLevel;

    private CommonPopWindow(Builder builder) {
        super(builder.width, builder.height);
        mContext = builder.context;
        mBackGroundLevel = builder.backGroundLevel;
        View view = LayoutInflater.from(builder.context).inflate(builder.layoutResId, null);
        setContentView(view);
        if (builder.listener != null) {
            builder.listener.getChildView(view, builder.layoutResId);
        }
        // 预先测量，WRAP_CONTENT 时 getHeight 可返回内容高度
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        if (builder.animationStyle != 0) {
            setAnimationStyle(builder.animationStyle);
        }
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(builder.outsideTouchable);
        setWindowAlpha(mBackGroundLevel);
    }

    /**
     * The set height, or the measured content height when the popup wraps its content.
     */
    @Override
    public int getHeight() {
        int height = super.getHeight();
        return height == ViewGroup.LayoutParams.WRAP_CONTENT ? getContentView().getMeasuredHeight() : height;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setWindowAlpha(1f);
    }

    private void setWindowAlpha(float alpha) {
        if (mBackGroundLevel < 1f) {
            Activity activity = (Activity) mContext;
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = alpha;
            activity.getWindow().setAttributes(params);
        }
    }

    /**
     * Called once with the inflated content view and its layout id, to find and bind its views.
     */
    public interface ViewInterface {
        void getChildView(View view, int layoutResId);
    }

    public static class Builder {
        private final Context context;
        private int layoutResId;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private float backGroundLevel = 1f;
        private int animationStyle;
        private boolean outsideTouchable = true;
        private ViewInterface listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * Alpha of the activity window while the popup is up, 0 (dark) to 1 (no dimming).
         */
        public Builder setBackGroundLevel(float level) {
            this.backGroundLevel = level;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            this.outsideTouchable = touchable;
            return this;
        }

        public Builder setViewOnclickListener(ViewInterface listener) {
            this.listener = listener;
            return this;
        }

        public CommonPopWindow creat() {
            return new CommonPopWindow(this);
        }
    }
}
