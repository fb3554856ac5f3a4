/*
 * Concrete item_my_class binding that resolves seven views by id once and then only tracks whether
 * a rebind is pending. The public constructor has mapBindings fill an eight-slot array, with slot
 * 0 the root and slots 1 to 7 from the id table. The private constructor casts those slots into
 * the base class fields in parameter order. The flag starts nonzero, invalidateAll sets it to 1
 * and requests a rebind, and executeBindings sets it back to zero without touching any view.
 */
package com.belvetix.exampass.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belvetix.exampass.R;

public class ItemMyClassBindingImpl extends ItemMyClassBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // Maps view ids to their index in the bindings array
    static {
        // Slot 0 is kept for the root, so ids start at 1, and mapBindings is given 8 slots to
        // cover indices 0 through 7.
        sViewsWithIds.put(R.id.imageView2, 1);
        sViewsWithIds.put(R.id.tv_my_class_name, 2);
        sViewsWithIds.put(R.id.tv_join_time, 3);
        sViewsWithIds.put(R.id.tv_class_number, 4);
        sViewsWithIds.put(R.id.tv_practice_number, 5);
        sViewsWithIds.put(R.id.tv_status, 6);
        sViewsWithIds.put(R.id.barrier, 7);
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    private long mDirtyFlags = -1L;

    public ItemMyClassBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemMyClassBindingImpl(DataBindingComponent bindingComponent, View root, Object[] objects) {
        // The barrier is at index 7 but is the first view argument, and tv_class_number at 4 is
        // passed third as tvClassNumber.
        super(bindingComponent, root, 0, (Barrier) objects[7], (ImageView) objects[1], (TextView) objects[4], (TextView) objects[3], (TextView) objects[2], (TextView) objects[5], (TextView) objects[6]);
        rootLayout = (ConstraintLayout) objects[0];
        // Clears the root's tag from inflation, and setRootTag then stores this binding there.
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
        // Zero observed fields were registered, so this never reports a change.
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
        // Returns true for any id and keeps nothing, since this class has no field to store a
        // variable.
        return true;
    }
}
