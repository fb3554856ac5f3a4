/*
 * Singleton lifecycle observer that opens the login activity when the shared login state is
 * expired or not logged in. It subscribes to the "login_state" LiveDataBus channel in onResume and
 * unsubscribes in onPause, so only resumed screens react. When a state matches, it first rewrites
 * the shared controller to LOGON, sets the jump flag and republishes it, and then launches the
 * login activity by class name. If a token was stored in MMKV, the token is cleared and the
 * current activity is finished.
 */
package com.belvetix.repository.data.manager;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.belvetix.base.bridge.callback.LiveDataBus;
import com.belvetix.repository.data.bean.loginbean.LoginStateController;
import com.tencent.mmkv.MMKV;

public class LoginStateManager implements DefaultLifecycleObserver {
    /**
     * The volatile field lets the double-checked locking in getInstance publish a fully built
     * instance to other threads.
     */
    private volatile static LoginStateManager S_MANAGER;


    private LoginStateManager() {
    }

    /**
     * The first null test skips the lock once the instance exists. The second test, inside the
     * lock, stops two threads that passed the first test together from building two instances.
     */
    public static LoginStateManager getInstance() {
        if (S_MANAGER == null) {
            synchronized (LoginStateManager.class) {
                if (S_MANAGER == null) {
                    S_MANAGER = new LoginStateManager();
                }
            }
        }
        return S_MANAGER;
    }

    /**
     * Taken from LiveDataBus under the "login_state" key when the singleton is built; the same
     * field serves every owner this manager observes.
     */
    public final MutableLiveData<LoginStateController> loginStateLiveData = LiveDataBus.getInstance()
            .with("login_state", LoginStateController.class);

    /**
     * 未登录或登录过期时跳转到登录页
     */
    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        // Only activities and fragments get an observer; any other LifecycleOwner is ignored.
        if (owner instanceof AppCompatActivity) {
            loginStateLiveData.observe(owner, loginStateController -> {
                // An expired login and a missing one both open the login page.
                if (loginStateController.state == LoginStateController.LoginState.LOGIN_EXPIRED || loginStateController.state == LoginStateController.LoginState.NOT_LOGGED_IN) {
                    // The flag blocks a second launch when the same controller object is delivered
                    // again.
                    if (!loginStateController.isJumpToLoginActivity()) {
                        try {
                            // State and flag change before setValue, so the republished value no
                            // longer matches the expired or not-logged-in test, and its
                            // re-delivery to this or any other observer does nothing.
                            loginStateController.state = LoginStateController.LoginState.LOGON;
                            loginStateController.setJumpToLoginActivity(true);
                            loginStateLiveData.setValue(loginStateController);
                            ((AppCompatActivity) owner).startActivity(new Intent(((AppCompatActivity) owner), Class.forName("com.belvetix.exampass.ui.login.LoginActivity")));
                            // A non-empty value under the tokenId store's token_mmkv_flag key is
                            // cleared and the activity finished; with no stored token, the current
                            // screen stays behind the login page.
                            if (!TextUtils.isEmpty(MMKV.mmkvWithID("tokenId", MMKV.MULTI_PROCESS_MODE).getString("token_mmkv_flag", ""))) {
                                MMKV.mmkvWithID("tokenId", MMKV.MULTI_PROCESS_MODE).encode("token_mmkv_flag", "");
                                ((AppCompatActivity) owner).finish();
                            }
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else if (owner instanceof Fragment) {
            // Same flow as the activity branch, but the Intent is built from the fragment's
            // context, and the activity finished is the fragment's host.
            loginStateLiveData.observe(owner, loginStateController -> {
                if (loginStateController.state == LoginStateController.LoginState.LOGIN_EXPIRED || loginStateController.state == LoginStateController.LoginState.NOT_LOGGED_IN) {
                    if (!loginStateController.isJumpToLoginActivity()) {
                        try {
                            loginStateController.state = LoginStateController.LoginState.LOGON;
                            loginStateController.setJumpToLoginActivity(true);
                            loginStateLiveData.setValue(loginStateController);
                            // As in the activity branch, the host activity is finished only when a
                            // stored token existed.
                            ((Fragment) owner).startActivity(new Intent(((Fragment) owner).getContext(), Class.forName("com.belvetix.exampass.ui.login.LoginActivity")));
                            if (!TextUtils.isEmpty(MMKV.mmkvWithID("tokenId", MMKV.MULTI_PROCESS_MODE).getString("token_mmkv_flag", ""))) {
                                MMKV.mmkvWithID("tokenId", MMKV.MULTI_PROCESS_MODE).encode("token_mmkv_flag", "");
                                ((Fragment) owner).getActivity().finish();
                            }
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        // This pairs with the observe call in onResume, so a resume adds one observer and a paused
        // screen cannot open the login page.
        if (owner instanceof AppCompatActivity) {
            loginStateLiveData.removeObservers(owner);
        } else if (owner instanceof Fragment) {
            loginStateLiveData.removeObservers(owner);
        }
    }
}
