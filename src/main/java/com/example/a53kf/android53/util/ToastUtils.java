/*
 * Builds and shows toasts. Two factory methods inflate custom layouts and return an unshown,
 * centered toast. The show methods reuse static toasts, so a repeated message replaces the text of
 * one toast rather than stacking. showCenterToast and both showToast overloads share mToast, so a
 * gravity set by showCenterToast persists for later showToast calls.
 */
package com.example.a53kf.android53.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.R;

public class ToastUtils extends Toast {
    /**
     * Created lazily from the application context, so the static field holds no activity. Later
     * calls change only its text and, in showCenterToast, its gravity.
     */
    private static Toast mToast;
    private static Toast mImageToast;
    private static ImageView image;

    public ToastUtils(Context context) {
        super(context);
    }

    /**
     * The caller must call show() on the result. The layout must contain a TextView with id toast,
     * or findViewById returns null and setText throws.
     */
    public static Toast makeText(Context context, CharSequence text, int duration) {

        Toast toast = new Toast(context);
        // 获取LayoutInflater对象
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 由layout文件创建一个View对象
        View layout = inflater.inflate(R.layout.toast_dialog, null);
        TextView textView = (TextView) layout.findViewById(R.id.toast);
        textView.setText(text);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        return toast;
    }
    /**
     * Works like makeText but uses the success layout, whose text view is tipTextView.
     */
    public static Toast makeSuccessfulText(Context context, CharSequence text, int duration){
        Toast toast = new Toast(context);
        // 获取LayoutInflater对象
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 由layout文件创建一个View对象
        View layout = inflater.inflate(R.layout.toast_successful, null);
        TextView textView = (TextView) layout.findViewById(R.id.tipTextView);
        textView.setText(text);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        return toast;
    }
    public static void showCenterToast(Context context, String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
        }
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    /**
     * Needs no caller context because it uses the application-wide context from GlobalApplication.
     */
    public static void showToast(String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(GlobalApplication.getContext(), msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
        }
        mToast.show();
    }

    public static void showToast(Context context ,String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
        }
        mToast.show();
    }

    /**
     * One ImageView and one toast are kept across calls. Each call only swaps the image resource
     * and shows the same toast again.
     */
    public static void showImgToast(Context mContext, int resId) {

        if (image == null) {
            image = new ImageView(mContext.getApplicationContext());
        }
        image.setImageResource(resId);
        if (mImageToast == null) {
            mImageToast = new Toast(mContext.getApplicationContext());
            mImageToast.setGravity(Gravity.CENTER, 0, 0);
            mImageToast.setView(image);
            mImageToast.show();
        } else {
            mImageToast.setView(image);
            mImageToast.show();
        }

    }

}
