/*
 * Holds one login state code and a flag that records whether the login page has already been
 * opened. LoginStateManager receives this object through LiveDataBus, then reads and rewrites both
 * values in place.
 */
package com.belvetix.repository.data.bean.loginbean;

public class LoginStateController {

    /**
     * The field is public, and LoginStateManager writes it directly instead of calling setState.
     */
    public int state = 0;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public interface LoginState {
        /**
         * Login states observed by LoginStateManager, which opens the login page on NOT_LOGGED_IN
         * and LOGIN_EXPIRED.
         */
        int LOGON = 10001, NOT_LOGGED_IN = 10000, ALREADY_LOGGED_IN = 10002, LOGIN_EXPIRED = 10003;
        int NO_TOKEN = 100401, NO_ACCESS_TOKEN = 100402, WRITE_TOKEN_FAIL = 100403, TOKEN_ERROR = 100404;
    }

    private boolean isJumpToLoginActivity = false;

    public boolean isJumpToLoginActivity() {
        return isJumpToLoginActivity;
    }

    public void setJumpToLoginActivity(boolean jumpToLoginActivity) {
        isJumpToLoginActivity = jumpToLoginActivity;
    }

}
