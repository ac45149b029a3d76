/*
 * Builds the loading dialog entirely in code: a vertical LinearLayout holding a ProgressBar and a
 * TextView, with a rounded GradientDrawable background, becomes the content of a title-less Dialog
 * that is shown before it is returned. The caller keeps the returned Dialog and later passes it to
 * closeDialog, which accepts null and an already hidden dialog.
 */
package com.example.a53kf.android53.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading dialog: a spinner with a short message on a dark rounded panel. createLoadingDialog
 * builds and shows it; closeDialog dismisses it. Touching outside does not close it, the back key
 * does.
 */
public class LoadDialog {

    public static Dialog createLoadingDialog(Context context, String msg) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Sizes are given in dp and converted to pixels by density, so at density 2 the 20 dp
        // padding is 40 px.
        int padding = (int) (20 * density);
        layout.setPadding(padding, padding, padding, padding);
        layout.setMinimumWidth((int) (120 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(8 * density);
        layout.setBackground(background);

        layout.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setText(msg);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(14);
        textView.setPadding(0, (int) (10 * density), 0, 0);
        layout.addView(textView);

        Dialog dialog = new Dialog(context);
        // This has to come before setContentView, because Dialog refuses window features requested
        // after content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // Clears the window's own background so that only the rounded panel shows, including at
        // its corners.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public static void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
