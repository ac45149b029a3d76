/*
 * Holds one captcha state produced by refresh: the code string, per-character colours and tilts,
 * and the noise-line endpoints and colours. onDraw only reads this state, so a redraw without
 * refresh shows the same image, and isEqualsIgnoreCase compares against the code on screen.
 */
package com.example.a53kf.android53.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Image captcha: draws CODE_LENGTH random letters and digits in random colours, tilted and
 * crossed by noise lines. refresh (or a tap on the view) makes a new code; isEqualsIgnoreCase
 * checks typed input against the current code.
 */
public class VerifyCode extends View {

    private static final int CODE_LENGTH = 4;
    // 去掉易混淆的 0/O、1/I/l
    private static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final int LINE_COUNT = 4;
    private final Random mRandom = new Random();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private String mCode;
    private final int[] mColors = new int[CODE_LENGTH];
    private final float[] mRotations = new float[CODE_LENGTH];
    private final float[] mLines = new float[LINE_COUNT * 4];
    private final int[] mLineColors = new int[LINE_COUNT];

    public VerifyCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        setOnClickListener(v -> refresh());
        // Generates the first code during construction, so mCode is never null when the view draws
        // or compares.
        refresh();
    }

    public void refresh() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            code.append(CHARS.charAt(mRandom.nextInt(CHARS.length())));
            mColors[i] = randomColor();
            // Tilt is in whole degrees from -20 to 20, since nextInt(41) returns 0..40.
            mRotations[i] = mRandom.nextInt(41) - 20;
        }
        mCode = code.toString();
        // 干扰线端点按宽高比例存放，绘制时再换算
        for (int i = 0; i < mLines.length; i++) {
            // Each line takes four floats in this order: x1, y1, x2, y2, each in [0, 1).
            mLines[i] = mRandom.nextFloat();
        }
        for (int i = 0; i < LINE_COUNT; i++) {
            mLineColors[i] = randomColor();
        }
        invalidate();
    }

    public boolean isEqualsIgnoreCase(String input) {
        // Case is ignored, and a null input compares as false.
        return mCode.equalsIgnoreCase(input);
    }

    private int randomColor() {
        // Every channel stays below 160, which keeps the colours out of the lightest range.
        return Color.rgb(mRandom.nextInt(160), mRandom.nextInt(160), mRandom.nextInt(160));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (90 * mDensity), widthMeasureSpec),
                resolveSize((int) (36 * mDensity), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        canvas.drawColor(Color.parseColor("#EEEEEE"));
        mPaint.setTextSize(height * 0.7f);
        mPaint.setFakeBoldText(true);
        mPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Centres the glyphs vertically: subtracting the mean of ascent and descent moves the
        // baseline so the text box is centred on height / 2.
        float baseline = height / 2f - (fm.ascent + fm.descent) / 2;
        float cellWidth = width / (float) CODE_LENGTH;
        for (int i = 0; i < CODE_LENGTH; i++) {
            float cx = cellWidth * i + cellWidth / 2;
            mPaint.setColor(mColors[i]);
            // Each character rotates about its own cell centre, and restore undoes the rotation,
            // so tilts do not add up across characters.
            canvas.save();
            canvas.rotate(mRotations[i], cx, height / 2f);
            canvas.drawText(String.valueOf(mCode.charAt(i)), cx, baseline, mPaint);
            canvas.restore();
        }
        // Lines are 1 dp thick and drawn after the text so they cross it. Scaling the stored
        // fractions by the current size keeps the lines inside the view at any size.
        mPaint.setStrokeWidth(mDensity);
        for (int i = 0; i < LINE_COUNT; i++) {
            mPaint.setColor(mLineColors[i]);
            canvas.drawLine(mLines[i * 4] * width, mLines[i * 4 + 1] * height,
                    mLines[i * 4 + 2] * width, mLines[i * 4 + 3] * height, mPaint);
        }
    }
}
