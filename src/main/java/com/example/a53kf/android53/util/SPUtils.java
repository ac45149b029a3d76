package com.example.a53kf.android53.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.a53kf.android53.GlobalApplication;

/**
 * The app's settings store, one SharedPreferences file. save() stores a value by its runtime type
 * (Integer, Boolean, anything else as String) and get() reads it back with the type of the given
 * default, so a key must always be saved and read with the same type.
 */
public final class SPUtils {
    private static final String FILE_NAME = "share_data";

    private SPUtils() {
    }

    private static SharedPreferences sp() {
        return GlobalApplication.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A null value clears the key, so a later get() returns its default.
     */
    public static void save(String key, Object object) {
        SharedPreferences.Editor editor = sp().edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else {
            editor.putString(key, object == null ? null : object.toString());
        }
        editor.apply();
    }

    /**
     * Returns an Integer for an Integer default, a Boolean for a Boolean default and a String
     * otherwise; the default comes back when the key is not stored.
     */
    public static Object get(String key, Object defaultObject) {
        SharedPreferences sp = sp();
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        }
        return sp.getString(key, (String) defaultObject);
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
