/*
 * Checks the MD5 signature made from a key followed by the map's values in key order.
 */
package com.example.a53kf.android53.manager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ConfigsTest {

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        // The positive BigInteger and %032x keep leading zero digits, giving 32 lowercase hex
        // characters.
        return String.format("%032x", new BigInteger(1, d));
    }

    @Test
    public void urlSignatureIsMd5OfKeyAndValuesSortedByKey() throws Exception {
        HashMap<String, String> map = new HashMap<>();
        map.put("time", "3");
        map.put("account", "1");
        map.put("cmd", "2");
        // The keys sort as account, cmd, time, so the values join as 123 after the key. An empty
        // map signs the key alone.
        assertEquals(md5(Configs.KEY + "123"), Configs.getUrl(map));
        assertEquals(md5(Configs.secretKey + "123"), Configs.getGroupUrl(map));
        assertEquals(md5(Configs.KEY), Configs.getUrl(new HashMap<>()));
    }
}
