/*
 * Wraps a single EditText that starts at the top left, shows at least three lines and caps input
 * at MAX_NUM characters through a length filter.
 */
package com.example.a53kf.android53.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * Multi-line remark field (up to MAX_NUM characters). getText and setText work with plain
 * Strings.
 */
public class EditTextRemark extends FrameLayout {

    private static final int MAX_NUM = 200;
    private final EditText mEditText;

    public EditTextRemark(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEditText = new EditText(context);
        mEditText.setGravity(Gravity.TOP | Gravity.START);
        mEditText.setMinLines(3);
        mEditText.setTextSize(14);
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_NUM)});
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public String getText() {
        // Returns a new String, so later edits do not change what the caller holds.
        return mEditText.getText().toString();
    }

    public void setText(String text) {
        mEditText.setText(text);
    }
}
