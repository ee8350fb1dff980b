/*
 * Reads and writes boolean flags in the app's default SharedPreferences. apply updates memory at
 * once and writes to disk later, so a read made right after a write sees the new value.
 */
package com.ixsazo.iot.ch.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceUtils {

    public static boolean getPrefBoolean(Context context, String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
