// Stand-in for LoadSir (com.kingja.loadsir:loadsir), which cannot be had here: only what the app calls.
package com.kingja.loadsir.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * Takes the target view's place in its parent with a frame that shows either the target (the
 * content) or one state page instead of it.
 */
public class LoadService {

    private final View content;

    private final FrameLayout loadLayout;

    private final Map<Class<? extends Callback>, Callback> callbacks;

    private final Map<Class<? extends Callback>, View> views = new HashMap<>();

    LoadService(View target, Map<Class<? extends Callback>, Callback> callbacks) {
        this.content = target;
        this.callbacks = callbacks;
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeViewAt(index);
        loadLayout = new FrameLayout(target.getContext());
        parent.addView(loadLayout, index, params);
        show(content);
    }

    public void showCallback(Class<? extends Callback> callback) {
        View view = views.get(callback);
        if (view == null) {
            if (!callbacks.containsKey(callback)) {
                throw new IllegalArgumentException(callback.getSimpleName() + " is not registered with LoadSir");
            }
            // Uses the registered instance; LoadSir gives each service a serialized copy.
            view = callbacks.get(callback).createView(loadLayout.getContext());
            views.put(callback, view);
        }
        show(view);
    }

    public void showSuccess() {
        show(content);
    }

    private void show(View view) {
        if (view.getParent() == loadLayout) {
            return;
        }
        loadLayout.removeAllViews();
        loadLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
