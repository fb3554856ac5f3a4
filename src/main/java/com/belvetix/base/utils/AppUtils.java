package com.belvetix.base.utils;

import com.belvetix.base.BaseApplication;

/**
 * destroy casts Utils.getApp() to BaseApplication, so Utils.init must have run with that
 * Application.
 */
public class AppUtils {

    private static final AppUtils S_APP_UTILS = new AppUtils();

    public static AppUtils getInstance() {
        return S_APP_UTILS;
    }

    /**
     * Ends the signed-in session held in memory: the app-scoped view models are dropped, so the
     * next user starts with new ones. The stored token stays; LoginStateManager reads and clears
     * it when it opens the login page.
     */
    public void destroy() {
        ((BaseApplication) Utils.getApp()).getViewModelStore().clear();
    }
}
