/*
 * Supplies layout_error as the view LoadSir shows for its error state.
 */
package com.belvetix.repository.ui.loadsir;

import com.kingja.loadsir.callback.Callback;
import com.belvetix.base.R;

public class ErrorCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_error;
    }
}
