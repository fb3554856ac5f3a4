/*
 * Gives typed access to the three text views of the item_message layout, either by inflating that
 * layout or by attaching to a view already inflated from it. Each overload without a component
 * argument fetches DataBindingUtil.getDefaultComponent() and passes it to the matching overload
 * that takes one. That overload hands the layout id to ViewDataBinding, and the binding it returns
 * fills the fields through the protected constructor.
 */
package com.belvetix.exampass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belvetix.exampass.R;

public abstract class ItemMessageBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvDescription;
    @NonNull
    public final TextView tvPublishTime;
    @NonNull
    public final TextView tvTopic;

    /**
     * Only subclasses call this, passing views already found in the layout, and the final fields
     * keep those views for the life of the binding.
     */
    protected ItemMessageBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvDescription, TextView tvPublishTime, TextView tvTopic) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvDescription = tvDescription;
        this.tvPublishTime = tvPublishTime;
        this.tvTopic = tvTopic;
    }

    @NonNull
    public static ItemMessageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemMessageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_message, root, attachToRoot, component);
    }

    @NonNull
    public static ItemMessageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemMessageBinding inflate(LayoutInflater inflater, Object component) {
        // A null parent and false for attaching mean the new view is returned with no parent, and
        // the caller must add it to a container.
        return ViewDataBinding.<ItemMessageBinding>inflateInternal(inflater, R.layout.item_message, null, false, component);
    }

    @NonNull
    public static ItemMessageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemMessageBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells ViewDataBinding which binding to create for the view, and the result
        // is cast back to this type.
        return (ItemMessageBinding)bind(component, view, R.layout.item_message);
    }
}
