/*
 * Declares the binding type for item_add_book, which exposes the layout's single ImageView and
 * offers static ways to create a binding from that layout. The plain overloads pass
 * DataBindingUtil's default component to the deprecated ones. Those inflate or bind the layout and
 * cast the result to this type.
 */
package com.telsavia.huebermedia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telsavia.huebermedia.R;

public abstract class ItemAddBookBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bookImg;

  public ItemAddBookBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bookImg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bookImg = bookImg;
  }

  /**
   * Binds to a view already inflated from item_add_book instead of inflating a new one.
   */
  public static ItemAddBookBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemAddBookBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAddBookBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemAddBookBinding)bind(component, view, R.layout.item_add_book);
  }

  @Deprecated
  public static ItemAddBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemAddBookBinding)inflateInternal(inflater, R.layout.item_add_book, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must add the returned root to a
   * view tree itself.
   */
  public static ItemAddBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAddBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemAddBookBinding)inflateInternal(inflater, R.layout.item_add_book, null, false, component);
  }
}
