/*
 * Concrete binding for item_pick that maps the root LinearLayout and the CheckBox from the view
 * tree. It wires one shared click listener to the CheckBox and forwards each click to the current
 * ClickProxy. mDirtyFlags records pending work as bits: 0x1 for a new click variable and 0x2 for a
 * full invalidation. executeBindings reads and clears these bits under a lock. Because the
 * listener reads mClick at click time, swapping the proxy needs no rebinding.
 */
package com.belvetix.repository.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.belvetix.repository.BR;
import com.belvetix.repository.generated.callback.OnClickListener;
import com.belvetix.repository.ui.dialog.Pick1Adapter;

public class ItemPickBindingImpl extends ItemPickBinding implements OnClickListener.Listener {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Single listener with callback id 1; it routes clicks to _internalCallbackOnClick.
     */
    private final android.view.View.OnClickListener mCallback1;
    @NonNull
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ItemPickBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 2 views into slots: 0 for the root layout and 1 for the CheckBox.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ItemPickBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CheckBox) bindings[1]);
        this.cbItemPick.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        mCallback1 = new OnClickListener(this, 1);
        // Sets the full-invalidation bit so the first executeBindings pass attaches the listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than ORing them, so a pending 0x1 bit is dropped; the 0x2
            // pass sets the listener regardless.
            mDirtyFlags = 2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.click is accepted; any other id returns false and changes nothing.
        if (BR.click == variableId) {
            setClick((Pick1Adapter.ClickProxy) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClick(@Nullable Pick1Adapter.ClickProxy Click) {
        this.mClick = Click;
        synchronized (this) {
            // Marks only the click bit; executeBindings does no view work for 0x1 alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Pick1Adapter.ClickProxy click = mClick;
        // Example: after construction the flags are 2, so 2 & 0x2 is nonzero and the listener is
        // attached. A later setClick leaves the flags at 1, so 1 & 0x2 is 0 and the listener stays
        // as it was.
        if ((dirtyFlags & 0x2L) != 0) {
            this.cbItemPick.setOnClickListener(mCallback1);
        }
    }

    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        Pick1Adapter.ClickProxy click = mClick;
        // click != null
        boolean clickJavaLangObjectNull = false;
        clickJavaLangObjectNull = (click) != (null);
        if (clickJavaLangObjectNull) {
            // A null proxy makes the click a no-op; sourceId is not checked because there is only
            // one callback.
            click.clickCheckBox();
        }
    }
}
