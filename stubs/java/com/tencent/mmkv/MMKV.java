// Stand-in for com.tencent.mmkv.MMKV (served, but its native library cannot load in the JVM host):
// each id is kept in a SharedPreferences file of the initialized Context.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {

    public static final int MULTI_PROCESS_MODE = 2;

    private static Context context;

    private final SharedPreferences preferences;

    private MMKV(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static void initialize(Context context) {
        MMKV.context = context.getApplicationContext();
    }

    public static MMKV mmkvWithID(String mmapID, int mode) {
        return new MMKV(context.getSharedPreferences("mmkv_" + mmapID, Context.MODE_PRIVATE));
    }

    public String decodeString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean encode(String key, String value) {
        preferences.edit().putString(key, value).apply();
        // Always true here; MMKV returns the native write's result.
        return true;
    }

    public MMKV putString(String key, String value) {
        encode(key, value);
        return this;
    }
}
