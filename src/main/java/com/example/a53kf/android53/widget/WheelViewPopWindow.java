/*
 * Builds the whole popup in code: a button bar above a row of five NumberPicker wheels. The year
 * wheel's values are offsets 0..YEAR_COUNT-1 from the year at construction, shown through mYears.
 * The other wheels hold the real month, day, hour and minute numbers. Changing the year or month
 * recomputes the day wheel's maximum through updateDays, and the confirm button formats all five
 * values for the listener, which may be unset.
 */
package com.example.a53kf.android53.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.a53kf.android53.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Bottom popup with five wheels (year, month, day, hour, minute) starting at the current time.
 * "确定" hands the picked values to the listener and closes; "取消" only closes. The year comes as
 * "2024年", the others as two digits ("05").
 */
public class WheelViewPopWindow extends PopupWindow {

    private static final int YEAR_COUNT = 10;
    private NumberPicker mYear;
    private NumberPicker mMonth;
    private NumberPicker mDay;
    private NumberPicker mHour;
    private NumberPicker mMinute;
    private final String[] mYears = new String[YEAR_COUNT];
    private final int mFirstYear;
    private OnBirthListener mListener;

    public WheelViewPopWindow(Activity activity) {
        super(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        Calendar now = Calendar.getInstance();
        mFirstYear = now.get(Calendar.YEAR);
        for (int i = 0; i < YEAR_COUNT; i++) {
            // Label i is the current year plus i, so a year-wheel value of i maps back to
            // mFirstYear + i.
            mYears[i] = (mFirstYear + i) + "年";
        }

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = createButton(activity, "取消", density);
        cancel.setTextColor(activity.getResources().getColor(R.color.text_color));
        cancel.setOnClickListener(v -> dismiss());
        TextView confirm = createButton(activity, "确定", density);
        confirm.setTextColor(activity.getResources().getColor(R.color.mainColor));
        confirm.setOnClickListener(v -> {
            if (mListener != null) {
                // Without a listener, the confirm button only closes the popup.
                mListener.onClick(mYears[mYear.getValue()], twoDigits(mMonth.getValue()), twoDigits(mDay.getValue()),
                        twoDigits(mHour.getValue()), twoDigits(mMinute.getValue()));
            }
            dismiss();
        });
        bar.addView(cancel);
        // This empty weighted view pushes cancel to the left edge and confirm to the right.
        bar.addView(new TextView(activity), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirm);
        content.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (45 * density)));

        LinearLayout wheels = new LinearLayout(activity);
        // The wheel holds year index 0..9 with mYears as its labels; displayed values take
        // precedence over the formatter set in createPicker. Weight 1.5 makes this wheel wider
        // than the others.
        mYear = createPicker(wheels, 0, YEAR_COUNT - 1, 1.5f);
        mYear.setDisplayedValues(mYears);
        mMonth = createPicker(wheels, 1, 12, 1);
        mDay = createPicker(wheels, 1, 31, 1);
        mHour = createPicker(wheels, 0, 23, 1);
        mMinute = createPicker(wheels, 0, 59, 1);
        content.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Calendar months run 0..11, while this wheel runs 1..12.
        mMonth.setValue(now.get(Calendar.MONTH) + 1);
        // Runs before the day is set, so the day wheel's maximum already matches the current
        // month.
        updateDays();
        mDay.setValue(now.get(Calendar.DAY_OF_MONTH));
        mHour.setValue(now.get(Calendar.HOUR_OF_DAY));
        mMinute.setValue(now.get(Calendar.MINUTE));
        // 年、月变化时重新计算当月天数
        mYear.setOnValueChangedListener((picker, oldVal, newVal) -> updateDays());
        mMonth.setOnValueChangedListener((picker, oldVal, newVal) -> updateDays());

        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Being focusable, with outside touches allowed and a background set, lets a tap outside
        // or the back key close the popup.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setBirthdayListener(OnBirthListener listener) {
        mListener = listener;
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // After clear, day 1 of the chosen month gives a clean calendar, and getActualMaximum then
        // returns 28, 29, 30 or 31, for example 29 for February in a leap year. Lowering the
        // maximum clamps a larger current day to it, so 31 becomes 30 on switching to a 30-day
        // month.
        calendar.set(mFirstYear + mYear.getValue(), mMonth.getValue() - 1, 1);
        mDay.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private NumberPicker createPicker(LinearLayout parent, int min, int max, float weight) {
        NumberPicker picker = new NumberPicker(parent.getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setFormatter(this::twoDigits);
        // 只用滚轮选择，不弹出键盘
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return picker;
    }

    private TextView createButton(Activity activity, String text, float density) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextSize(16);
        int padding = (int) (16 * density);
        button.setPadding(padding, 0, padding, 0);
        button.setGravity(Gravity.CENTER);
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return button;
    }

    private String twoDigits(int value) {
        // Locale.US keeps ASCII digits whatever the device locale; 5 becomes "05".
        return String.format(Locale.US, "%02d", value);
    }

    public interface OnBirthListener {
        void onClick(String year, String month, String day, String hours, String minutes);
    }
}
