/*
 * Binds the "expand" layout attribute to an ExpandLinearLayout: a true value calls collapse() and
 * a false value calls expand().
 */
package com.belvetix.repository.data.binding;

import androidx.databinding.BindingAdapter;

import com.belvetix.repository.ui.view.ExpandLinearLayout;

public class ExpandLinearLayoutBindingAdapter {

    @BindingAdapter({"expand"})
    public static void setExpand(ExpandLinearLayout expand, boolean data) {
        if (data) {
            expand.collapse();//收缩
        } else {
            expand.expand();//展开
        }

    }
}
