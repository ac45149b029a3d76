// Stand-in for the Xiaomi push client SDK (com.xiaomi.mipush.sdk). It registers nothing with any
// server; it only remembers the regId that a successful "register" command result delivered.
package com.xiaomi.mipush.sdk;

import android.content.Context;

/**
 * Push client: getRegId returns the regId from the last successful "register" result that
 * PushMessageReceiver handled, or null before there was one.
 */
public class MiPushClient {
    static final String COMMAND_REGISTER = "register";
    private static final String PREFS = "mipush_stand_in";
    private static final String KEY_REG_ID = "reg_id";

    public static String getRegId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_REG_ID, null);
    }

    static void saveRegId(Context context, String regId) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_REG_ID, regId).apply();
    }
}
