package com.example.a53kf.android53.util;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES encryption of request fields (login password, PC-login uuid) with Configs.desKey.
 * Transformation "DES/ECB/PKCS5Padding"; the key is DESKeySpec(key UTF-8 bytes), which uses the
 * first 8 bytes. The plain text is taken as UTF-8 and the cipher text is returned as standard
 * Base64 without line breaks.
 */
public class DESUtil {

    public static String encrypt(String data, String key) {
        try {
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyFactory.generateSecret(new DESKeySpec(key.getBytes(Charset.forName("UTF-8")))));
            byte[] encrypted = cipher.doFinal(data.getBytes(Charset.forName("UTF-8")));
            return android.util.Base64.encodeToString(encrypted, android.util.Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Only a key shorter than 8 bytes gets here.
            throw new IllegalStateException(e);
        }
    }
}
