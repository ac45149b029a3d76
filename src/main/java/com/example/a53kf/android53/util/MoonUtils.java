package com.example.a53kf.android53.util;

import android.app.Activity;
import android.widget.TextView;

/**
 * Shows chat text with its emoji in a bubble. Emoji travel as Unicode characters (the text of
 * manager.EmojiManager / NewEmojiManager.getDisplayText), which the TextView draws with the system
 * font, so the text is set as it is and no image span is needed.
 */
public class MoonUtils {

    /**
     * Sets text on textView. side is the bubble side (1 left, 2 right); neither it nor activity
     * changes how Unicode emoji are drawn.
     */
    public static void spannableEmoticonFilter(TextView textView, String text, Activity activity, int side) {
        textView.setText(text);
    }
}
