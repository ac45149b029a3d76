package com.example.a53kf.android53.util;

/**
 * DES encryption of visitor-info fields and the token; the same scheme as DESUtil.encrypt
 * ("DES/ECB/PKCS5Padding", DESKeySpec of the UTF-8 key, Base64 output).
 */
public class DESUtils {

    public static String desEncrypt(String data, String key) {
        return DESUtil.encrypt(data, key);
    }
}
