/*
 * Concrete item_message binding that finds the three text views once, by id, and tracks a dirty
 * flag without binding any data. The public constructor lets mapBindings fill a four-slot array,
 * with the root in slot 0 and the ids below in slots 1 to 3, and the private constructor casts
 * each slot into a base field. invalidateAll sets the flag and requests a rebind, and
 * executeBindings only clears it.
 */
package com.belvetix.exampass.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belvetix.exampass.R;

public class ItemMessageBindingImpl extends ItemMessageBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // Maps view ids to their index in the bindings array
    static {
        sViewsWithIds.put(R.id.tv_topic, 1);
        sViewsWithIds.put(R.id.tv_description, 2);
        sViewsWithIds.put(R.id.tv_publish_time, 3);
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * The starting value of -1 is nonzero, so the binding counts as pending before invalidateAll
     * sets the flag to 1.
     */
    private long mDirtyFlags = -1L;

    public ItemMessageBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] objects) {
        // Slots follow the table above: tv_topic maps to 1, so objects[1] is passed last, as
        // tvTopic, and objects[2] becomes tvDescription.
        super(bindingComponent, root, 0, (TextView) objects[2], (TextView) objects[3], (TextView) objects[1]);
        rootLayout = (ConstraintLayout) objects[0];
        // Clears the root's tag from inflation before setRootTag stores this binding on the root
        // view.
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero observed fields were registered above, so no change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id and keeps nothing, because this class has no field to hold it.
        return true;
    }
}
