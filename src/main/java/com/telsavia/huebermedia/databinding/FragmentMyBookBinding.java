/*
 * Holds the RecyclerView of R.layout.fragment_my_book and supplies static inflate and bind entry
 * points, all resolving to ViewDataBinding with that layout id. The overloads without a component
 * use DataBindingUtil's default component and forward to the deprecated overloads that take one.
 * bind wraps a tree already inflated from the layout. No bindable variable is declared, so callers
 * use the binding only to reach myBookRecyclerview.
 */
package com.telsavia.huebermedia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.telsavia.huebermedia.R;

public abstract class FragmentMyBookBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView myBookRecyclerview;

  /**
   * _localFieldCount counts the observable fields the binding watches, and the RecyclerView must
   * be non-null.
   */
  public FragmentMyBookBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView myBookRecyclerview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.myBookRecyclerview = myBookRecyclerview;
  }

  @NonNull
  public static FragmentMyBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMyBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMyBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMyBookBinding>inflateInternal(inflater, R.layout.fragment_my_book, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentMyBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns an unattached tree whose root XML layout
    // params are not applied.
    return ViewDataBinding.<FragmentMyBookBinding>inflateInternal(inflater, R.layout.fragment_my_book, null, false, component);
  }

  public static FragmentMyBookBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMyBookBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMyBookBinding)bind(component, view, R.layout.fragment_my_book);
  }
}
