// Stand-in for LoadSir (com.kingja.loadsir:loadsir), which cannot be had here: only what the app calls.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

/**
 * One state page (loading, empty, error ...) that a LoadService can show in place of its content.
 */
public abstract class Callback implements Serializable {

    public Callback() {
    }

    /**
     * A new view for this state: the one from onBuildView, else the layout from onCreateView.
     */
    public View createView(Context context) {
        View view = onBuildView(context);
        return view != null ? view : View.inflate(context, onCreateView(), null);
    }

    protected View onBuildView(Context context) {
        return null;
    }

    protected abstract int onCreateView();
}
