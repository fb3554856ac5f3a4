/*
 * Gives typed access to the item_my_class layout's views: five text views, an ImageView and a
 * ConstraintLayout Barrier. It can inflate that layout or attach to a view already inflated from
 * it. Each overload without a component argument looks up DataBindingUtil.getDefaultComponent()
 * and passes it to the matching overload that takes one. That overload passes
 * R.layout.item_my_class to ViewDataBinding, and the concrete binding it returns stores the views
 * through the protected constructor.
 */
package com.belvetix.exampass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belvetix.exampass.R;

public abstract class ItemMyClassBinding extends ViewDataBinding {
    @NonNull
    public final Barrier barrier;
    @NonNull
    public final ImageView imageView2;
    @NonNull
    public final TextView tvClassNumber;
    @NonNull
    public final TextView tvJoinTime;
    @NonNull
    public final TextView tvMyClassName;
    @NonNull
    public final TextView tvPracticeNumber;
    @NonNull
    public final TextView tvStatus;

    /**
     * Only subclasses call this, passing the views in the order the parameters list them, and the
     * final fields hold them for the binding's lifetime.
     */
    protected ItemMyClassBinding(Object _bindingComponent, View _root, int _localFieldCount, Barrier barrier, ImageView imageView2, TextView tvClassNumber, TextView tvJoinTime, TextView tvMyClassName, TextView tvPracticeNumber, TextView tvStatus) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrier = barrier;
        this.imageView2 = imageView2;
        this.tvClassNumber = tvClassNumber;
        this.tvJoinTime = tvJoinTime;
        this.tvMyClassName = tvMyClassName;
        this.tvPracticeNumber = tvPracticeNumber;
        this.tvStatus = tvStatus;
    }

    @NonNull
    public static ItemMyClassBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemMyClassBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // Inflates item_my_class against the given parent, and when attachToRoot is true the new
        // view is also added to that parent.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_my_class, root, attachToRoot, component);
    }

    @NonNull
    public static ItemMyClassBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemMyClassBinding inflate(LayoutInflater inflater, Object component) {
        // With a null parent and no attaching, the returned view is detached and the caller must
        // place it in a container.
        return ViewDataBinding.<ItemMyClassBinding>inflateInternal(inflater, R.layout.item_my_class, null, false, component);
    }

    @NonNull
    public static ItemMyClassBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemMyClassBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id selects the binding ViewDataBinding creates for the view, and the result
        // is cast back to this type.
        return (ItemMyClassBinding)bind(component, view, R.layout.item_my_class);
    }
}
