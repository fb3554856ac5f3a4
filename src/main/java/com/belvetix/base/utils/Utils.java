package com.belvetix.base.utils;

import android.app.Application;

/**
 * Holds the Application for code that has no Context of its own; set once by BaseApplication.
 */
public class Utils {

    private static Application sApp;

    public static void init(Application app) {
        sApp = app;
    }

    /**
     * Null until init has run in BaseApplication.onCreate.
     */
    public static Application getApp() {
        return sApp;
    }

    /**
     * Null and "" both count as empty. A string of spaces does not.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
