/*
 * Holds app-wide constants: a log tag, and the path of the app's external pictures directory, read
 * once when the class loads.
 */
package com.belvetix.repository.data.config;

import android.os.Environment;

import com.belvetix.base.utils.Utils;

public class Configs {
    public final static String TAG = "Derry";
    public final static String COVER_PATH = Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();


}
