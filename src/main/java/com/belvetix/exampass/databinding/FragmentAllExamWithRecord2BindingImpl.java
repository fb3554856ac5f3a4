/*
 * Concrete binding for fragment_all_exam_with_record2: mapBindings walks the view tree once and
 * puts each view into a 10-slot array, the root by its tag and the other nine by the ids in
 * sViewsWithIds. The constructor then hands those slots to the superclass fields. With no
 * variables, the dirty flag only records whether the single empty rebind has run.
 */
package com.belvetix.exampass.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.belvetix.exampass.R;
import com.belvetix.exampass.ui.view.MyNestedScrollView;
import com.belvetix.exampass.ui.view.PercentageTextView;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binding for fragment_all_exam_with_record2: no variables and no expressions, only view handles.
 */
public class FragmentAllExamWithRecord2BindingImpl extends FragmentAllExamWithRecord2Binding {
  /**
   * The layout has no include tags.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slot 0 is the root motionLayout, found by its tag.
    sViewsWithIds.put(R.id.iv_left_icon, 1);
    sViewsWithIds.put(R.id.tv_title, 2);
    sViewsWithIds.put(R.id.percentageTextView, 3);
    sViewsWithIds.put(R.id.tv_all_record, 4);
    sViewsWithIds.put(R.id.edit_query, 5);
    sViewsWithIds.put(R.id.tablayout, 6);
    sViewsWithIds.put(R.id.smart_refresh_layout, 7);
    sViewsWithIds.put(R.id.scrollable, 8);
    sViewsWithIds.put(R.id.viewpager2, 9);
  }

  /**
   * Starts with every bit set, so hasPendingBindings is true from construction until
   * executeBindings clears it.
   */
  private long mDirtyFlags = -1L;

  public FragmentAllExamWithRecord2BindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 10 slots: the root plus the nine ids listed above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private FragmentAllExamWithRecord2BindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Each slot number must match its sViewsWithIds entry; for example, edit_query is slot 5, so
    // bindings[5] is cast to EditText.
    super(bindingComponent, root, 0, (EditText) bindings[5], (ImageView) bindings[1],
        (MotionLayout) bindings[0], (PercentageTextView) bindings[3],
        (MyNestedScrollView) bindings[8], (SmartRefreshLayout) bindings[7],
        (TabLayout) bindings[6], (TextView) bindings[4], (TextView) bindings[2],
        (ViewPager2) bindings[9]);
    // The root's layout tag is cleared once the views are found, and setRootTag then stores this
    // binding on the root so it can be looked up from the view.
    this.motionLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Non-zero only between invalidateAll and the next executeBindings.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * There are no variables, so nothing is stored, yet the call returns true for any id.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Nothing to bind; only the pending flag is cleared, under the same lock that invalidateAll
    // uses.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
