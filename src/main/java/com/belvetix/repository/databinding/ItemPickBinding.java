/*
 * Binds the item_pick layout, exposing its CheckBox and a Pick1Adapter.ClickProxy variable that
 * reacts to clicks. All static inflate and bind overloads end in ViewDataBinding's inflateInternal
 * or bind with R.layout.item_pick. The shorter overloads supply DataBindingUtil's default
 * component, and the concrete subclass holds the rebinding logic and implements setClick.
 */
package com.belvetix.repository.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belvetix.repository.R;
import com.belvetix.repository.ui.dialog.Pick1Adapter;

public abstract class ItemPickBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbItemPick;

  /**
   * Current click handler; read through getClick and written by setClick in the subclass.
   */
  @Bindable
  protected Pick1Adapter.ClickProxy mClick;

  protected ItemPickBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbItemPick) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbItemPick = cbItemPick;
  }

  public abstract void setClick(@Nullable Pick1Adapter.ClickProxy click);

  @Nullable
  public Pick1Adapter.ClickProxy getClick() {
    return mClick;
  }

  /**
   * Inflates into root, attaching only when attachToRoot is true; root may be null.
   */
  @NonNull
  public static ItemPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemPickBinding>inflateInternal(inflater, R.layout.item_pick, root, attachToRoot, component);
  }

  /**
   * Uses no parent and attaches nothing, so the caller must place the root view itself.
   */
  @NonNull
  public static ItemPickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemPickBinding>inflateInternal(inflater, R.layout.item_pick, null, false, component);
  }

  /**
   * Wraps an already inflated item_pick view instead of inflating a new one.
   */
  @NonNull
  public static ItemPickBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPickBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemPickBinding)bind(component, view, R.layout.item_pick);
  }
}
