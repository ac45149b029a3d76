package com.example.a53kf.android53.manager;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Emoji catalogue of the second panel tab: newer faces, gestures and hearts. Same use as
 * {@link EmojiManager}: the Unicode character is the text put into the message.
 */
public class NewEmojiManager {

    private static final int[] CODE_POINTS = {
            0x1F642, 0x1F643, 0x1F644, 0x1F910, 0x1F911, 0x1F912, 0x1F913, 0x1F914, 0x1F915, 0x1F916,
            0x1F917, 0x1F641, 0x1F645, 0x1F646, 0x1F647, 0x1F64B, 0x1F64C, 0x1F64F, 0x1F44D, 0x1F44E,
            0x1F44C, 0x1F44F, 0x1F44B, 0x1F44A, 0x1F4AA, 0x1F446, 0x1F447, 0x1F448, 0x1F449, 0x1F450,
            0x1F493, 0x1F494, 0x1F495, 0x1F496, 0x1F497, 0x1F498, 0x1F49D, 0x1F339, 0x1F381, 0x1F389
    };

    public static int getDisplayCount() {
        return CODE_POINTS.length;
    }

    /** The text inserted into the input for the emoji at index. */
    public static String getDisplayText(int index) {
        return new String(Character.toChars(CODE_POINTS[index]));
    }

    public static Drawable getDisplayDrawable(Context context, int index) {
        return new EmojiManager.EmojiDrawable(getDisplayText(index));
    }
}
