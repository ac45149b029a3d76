package com.example.a53kf.android53.util;

import android.text.TextUtils;

/**
 * Text encoding for outgoing chat messages.
 */
public class PinyinUtils {

    /**
     * Escapes the HTML special characters: &lt; &gt; &amp; &quot; and ' (as &amp;#39;).
     */
    public static String htmlEncode(String text) {
        return TextUtils.htmlEncode(text);
    }
}
