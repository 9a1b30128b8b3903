/*
 * Gives typed access to the two views of the activity_all_book layout, a RecyclerView and a
 * CircularProgressIndicator, on top of the data binding library's ViewDataBinding. The static
 * inflate overloads build that layout through ViewDataBinding.inflateInternal, and the bind
 * overloads wrap a view that is already inflated. The short overloads pass
 * DataBindingUtil.getDefaultComponent() along, so every path ends in a deprecated overload that
 * takes a component.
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

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.telsavia.huebermedia.R;

public abstract class ActivityAllBookBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView allBookRecyclerview;

  @NonNull
  public final CircularProgressIndicator loader;

  /**
   * Only stores the view references it is handed; a subclass must find them in the layout and pass
   * them in, together with the observed-field count the base class needs.
   */
  public ActivityAllBookBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView allBookRecyclerview, CircularProgressIndicator loader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allBookRecyclerview = allBookRecyclerview;
    this.loader = loader;
  }

  @NonNull
  public static ActivityAllBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAllBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast only holds if the binding the library creates for R.layout.activity_all_book is a
    // subtype of this class; otherwise it throws ClassCastException.
    return (ActivityAllBookBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_all_book, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAllBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAllBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach set to false leaves the new view tree detached, so the caller must
    // add getRoot() to a parent itself.
    return (ActivityAllBookBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_all_book, null, false, component);
  }

  public static ActivityAllBookBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAllBookBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityAllBookBinding)bind(component, view, R.layout.activity_all_book);
  }
}
