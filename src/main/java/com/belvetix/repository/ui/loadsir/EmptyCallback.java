/*
 * Supplies layout_empty as the view LoadSir shows for its empty state.
 */
package com.belvetix.repository.ui.loadsir;

import com.kingja.loadsir.callback.Callback;
import com.belvetix.base.R;

public class EmptyCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_empty;
    }

}
