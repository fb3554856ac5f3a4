package com.belvetix.base;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.belvetix.base.utils.Utils;
import com.belvetix.repository.ui.loadsir.EmptyCallback;
import com.belvetix.repository.ui.loadsir.ErrorCallback;
import com.belvetix.repository.ui.loadsir.LoadingCallback;
import com.belvetix.repository.ui.loadsir.LottieEmptyCallback;
import com.kingja.loadsir.core.LoadSir;
import com.tencent.mmkv.MMKV;

/**
 * The app's Application. It owns the one app-wide ViewModelStore, so every screen that asks for
 * an app-scoped view model gets the same instance.
 */
public class BaseApplication extends Application implements ViewModelStoreOwner {

    /**
     * Lives for the whole process. Only clear() empties it, as AppUtils.destroy does.
     */
    private final ViewModelStore mAppViewModelStore = new ViewModelStore();

    @Override
    public void onCreate() {
        super.onCreate();
        // Everything below must be ready before the first request is made.
        MMKV.initialize(this);
        // Utils.getApp returns null until this has run.
        Utils.init(this);
        // BaseFragment.setLoadSir uses LoadSir.getDefault(), so these callbacks must be committed
        // before any screen registers a view.
        LoadSir.beginBuilder()
                .addCallback(new LoadingCallback())
                .addCallback(new ErrorCallback())
                .addCallback(new EmptyCallback())
                .addCallback(new LottieEmptyCallback())
                .commit();
    }

    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        return mAppViewModelStore;
    }

    /**
     * The provider over the app-wide store; the activity does not change which store is used.
     */
    public ViewModelProvider getAppViewModelProvider(Activity activity) {
        // A new provider on every call. All providers share one store, so one class always gives
        // the same instance.
        return new ViewModelProvider(this);
    }
}
