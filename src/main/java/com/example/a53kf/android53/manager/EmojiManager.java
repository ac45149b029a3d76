package com.example.a53kf.android53.manager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Emoji catalogue of the first panel tab: the classic smiley faces U+1F600 to U+1F637. An emoji
 * goes into the message as its Unicode character (getDisplayText); the panel shows it with a
 * Drawable that draws that character.
 */
public class EmojiManager {

    private static final int FIRST = 0x1F600;
    private static final int COUNT = 56;

    public static int getDisplayCount() {
        return COUNT;
    }

    /** The text inserted into the input for the emoji at index. */
    public static String getDisplayText(int index) {
        return new String(Character.toChars(FIRST + index));
    }

    public static Drawable getDisplayDrawable(Context context, int index) {
        return new EmojiDrawable(getDisplayText(index));
    }

    /**
     * Draws one emoji character centred in its bounds, sized to the smaller side.
     */
    static class EmojiDrawable extends Drawable {
        private final String text;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        EmojiDrawable(String text) {
            this.text = text;
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            paint.setTextSize(Math.min(bounds.width(), bounds.height()) * 0.8f);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // 基线下移半个字高，使字形垂直居中
            float baseline = bounds.exactCenterY() - (fm.ascent + fm.descent) / 2;
            canvas.drawText(text, bounds.exactCenterX(), baseline, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
