/*
 * Stacks a borderless multi-line EditText above a right-aligned counter. The counter is recomputed
 * after every text change, including changes made through setText, so it stays in step with the
 * field.
 */
package com.example.a53kf.android53.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.a53kf.android53.R;

/**
 * Multi-line input limited to MAX_NUM characters, with an "entered/limit" counter under its
 * bottom right corner. getView gives the inner EditText.
 */
public class EditTextLimlitNum extends LinearLayout {

    /**
     * Used by both the length filter and the counter text, so changing it here updates both.
     */
    private static final int MAX_NUM = 200;
    private final EditText mEditText;
    private final TextView mNumText;

    public EditTextLimlitNum(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        mEditText = new EditText(context);
        mEditText.setGravity(Gravity.TOP | Gravity.START);
        mEditText.setMinLines(4);
        mEditText.setTextSize(14);
        mEditText.setBackground(null);
        // LengthFilter counts UTF-16 chars, so an emoji stored as a surrogate pair uses two of the
        // 200.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_NUM)});
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mNumText = new TextView(context);
        mNumText.setTextSize(12);
        mNumText.setTextColor(getResources().getColor(R.color.text_color));
        mNumText.setGravity(Gravity.END);
        mNumText.setPadding(0, 0, (int) (8 * density), (int) (4 * density));
        addView(mNumText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Shows "0/200" before any text is typed.
        updateNum();

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit, so text set through setText also updates the counter.
                updateNum();
            }
        });
    }

    private void updateNum() {
        // length() counts chars of the current text, the same unit the filter limits.
        mNumText.setText(mEditText.length() + "/" + MAX_NUM);
    }

    public Editable getText() {
        return mEditText.getText();
    }

    public void setText(String text) {
        mEditText.setText(text);
    }

    public EditText getView() {
        return mEditText;
    }
}
