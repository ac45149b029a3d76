package com.example.a53kf.android53.util;

import java.nio.charset.Charset;

/**
 * Standard Base64 (RFC 4648 alphabet, with padding, no line breaks) of a string's UTF-8 bytes.
 * The login password is Base64-encoded this way before DESUtil encrypts it.
 */
public class Base64 {

    public static String encode(String data) {
        return android.util.Base64.encodeToString(data.getBytes(Charset.forName("UTF-8")), android.util.Base64.NO_WRAP);
    }
}
