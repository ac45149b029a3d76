package com.example.a53kf.android53.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.a53kf.android53.R;

/**
 * Text that is cut to MAX_COLLAPSED_LINES lines with a "展开"/"收起" toggle under it; the toggle
 * appears only when the text is longer than that. A tap on the toggle flips the state and reports
 * it to the listener; a tap anywhere else reaches this view's own click listener.
 */
public class ExpandableTextView extends LinearLayout {

    private static final int MAX_COLLAPSED_LINES = 2;
    private final TextView mTextView;
    private final TextView mToggle;
    private boolean mExpanded;
    /** The text or the state changed, so onMeasure must decide the toggle again. */
    private boolean mRelayout;
    private OnExpandStateChangeListener mListener;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTextView = new TextView(context);
        mTextView.setTextSize(14);
        mTextView.setTextColor(getResources().getColor(R.color.text_color));
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mToggle = new TextView(context);
        mToggle.setTextSize(12);
        mToggle.setTextColor(getResources().getColor(R.color.mainColor));
        mToggle.setGravity(Gravity.END);
        mToggle.setVisibility(GONE);
        mToggle.setOnClickListener(v -> {
            mExpanded = !mExpanded;
            mRelayout = true;
            requestLayout();
            if (mListener != null) {
                mListener.onExpandStateChanged(mExpanded);
            }
        });
        addView(mToggle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * @param expanded the state last reported to the listener (true = expanded), so a recycled
     *                 row comes back the way the user left it; false shows the text cut short
     */
    public void setText(CharSequence text, boolean expanded) {
        mExpanded = expanded;
        mRelayout = true;
        mTextView.setText(text);
        requestLayout();
    }

    /**
     * After a new text or a toggle, measures the text at full length first; only text longer than
     * MAX_COLLAPSED_LINES gets the toggle and, while collapsed, the line limit.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!mRelayout) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        mRelayout = false;
        mToggle.setVisibility(GONE);
        mTextView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mTextView.getLineCount() <= MAX_COLLAPSED_LINES) {
            return;
        }
        mTextView.setMaxLines(mExpanded ? Integer.MAX_VALUE : MAX_COLLAPSED_LINES);
        mToggle.setText(mExpanded ? "收起" : "展开");
        mToggle.setVisibility(VISIBLE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public String getText() {
        return mTextView.getText().toString();
    }

    public void setListener(OnExpandStateChangeListener listener) {
        mListener = listener;
    }

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(boolean isExpanded);
    }
}
