/*
 * Supplies layout_lottie_empty as an alternative empty-state view for LoadSir.
 */
package com.belvetix.repository.ui.loadsir;

import com.kingja.loadsir.callback.Callback;
import com.belvetix.base.R;

public class LottieEmptyCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_lottie_empty;
    }
}
