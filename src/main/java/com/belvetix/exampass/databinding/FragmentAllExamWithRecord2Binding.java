/*
 * Abstract binding for the fragment_all_exam_with_record2 layout: it holds one final, non-null
 * field for each view the layout gives an id, and static methods that inflate the layout or bind a
 * view already inflated. The inflate and bind calls go through ViewDataBinding with this layout's
 * id, and DataBinderMapperImpl answers that id with FragmentAllExamWithRecord2BindingImpl, which
 * fills these fields from the views it finds. Nothing else is stored, since the layout has no
 * variables.
 */
package com.belvetix.exampass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.belvetix.exampass.R;
import com.belvetix.exampass.ui.view.MyNestedScrollView;
import com.belvetix.exampass.ui.view.PercentageTextView;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * View handles for the fragment_all_exam_with_record2 layout.
 */
public abstract class FragmentAllExamWithRecord2Binding extends ViewDataBinding {
  @NonNull
  public final EditText editQuery;

  @NonNull
  public final ImageView ivLeftIcon;

  /**
   * The layout's root view; the concrete class takes it from slot 0 of its view array.
   */
  @NonNull
  public final MotionLayout motionLayout;

  @NonNull
  public final PercentageTextView percentageTextView;

  @NonNull
  public final MyNestedScrollView scrollable;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final TabLayout tablayout;

  @NonNull
  public final TextView tvAllRecord;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager2 viewpager2;

  /**
   * _localFieldCount is how many observable fields the binding tracks; the concrete class passes
   * 0.
   */
  protected FragmentAllExamWithRecord2Binding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText editQuery, ImageView ivLeftIcon, MotionLayout motionLayout,
      PercentageTextView percentageTextView, MyNestedScrollView scrollable,
      SmartRefreshLayout smartRefreshLayout, TabLayout tablayout, TextView tvAllRecord,
      TextView tvTitle, ViewPager2 viewpager2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editQuery = editQuery;
    this.ivLeftIcon = ivLeftIcon;
    this.motionLayout = motionLayout;
    this.percentageTextView = percentageTextView;
    this.scrollable = scrollable;
    this.smartRefreshLayout = smartRefreshLayout;
    this.tablayout = tablayout;
    this.tvAllRecord = tvAllRecord;
    this.tvTitle = tvTitle;
    this.viewpager2 = viewpager2;
  }

  /**
   * Uses the default component, so callers need not pass one.
   */
  @NonNull
  public static FragmentAllExamWithRecord2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAllExamWithRecord2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates this layout and returns the binding for its root, attached to root only when
    // attachToRoot is true.
    return ViewDataBinding.<FragmentAllExamWithRecord2Binding>inflateInternal(inflater, R.layout.fragment_all_exam_with_record2, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAllExamWithRecord2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAllExamWithRecord2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the view is returned detached and the
    // caller adds it.
    return ViewDataBinding.<FragmentAllExamWithRecord2Binding>inflateInternal(inflater, R.layout.fragment_all_exam_with_record2, null, false, component);
  }

  /**
   * Binds an inflated view; its root must carry the tag "layout/fragment_all_exam_with_record2_0"
   * or DataBinderMapperImpl throws.
   */
  public static FragmentAllExamWithRecord2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAllExamWithRecord2Binding bind(@NonNull View view,
      @Nullable Object component) {
    // The inherited bind returns a plain ViewDataBinding, so the result is cast to this type.
    return (FragmentAllExamWithRecord2Binding)bind(component, view, R.layout.fragment_all_exam_with_record2);
  }
}
