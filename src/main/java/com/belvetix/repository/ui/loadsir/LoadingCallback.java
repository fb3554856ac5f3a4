/*
 * Supplies LoadSir's loading page as a view built in code: a ProgressBar centred in a FrameLayout.
 */
package com.belvetix.repository.ui.loadsir;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.kingja.loadsir.callback.Callback;

/**
 * LoadSir page shown while a load is running: a spinner in the middle.
 */
public class LoadingCallback extends Callback {
    @Override
    protected int onCreateView() {
        // No layout resource is given here; onBuildView supplies the view.
        return 0;
    }

    @Override
    protected View onBuildView(Context context) {
        FrameLayout frame = new FrameLayout(context);
        // WRAP_CONTENT with Gravity.CENTER keeps the spinner at its own size, in the middle of the
        // frame.
        frame.addView(new ProgressBar(context), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frame;
    }
}
