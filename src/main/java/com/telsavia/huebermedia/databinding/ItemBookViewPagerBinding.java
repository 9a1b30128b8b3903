/*
 * Abstract binding for the book page image layout, holding only the view reference;
 * ItemBookViewPagerBindingImpl fills it from the inflated view tree.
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

/**
 * Binding for R.layout.item_book_view_pager. The only exposed view is the page image.
 */
public abstract class ItemBookViewPagerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bookPage;

  public ItemBookViewPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bookPage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bookPage = bookPage;
  }

  @NonNull
  public static ItemBookViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // inflateInternal inflates the layout through DataBindingUtil with the default component,
    // which reaches the app's mapper; that mapper builds the Impl only when the root tag is
    // layout/item_book_view_pager_0.
    return ViewDataBinding.<ItemBookViewPagerBinding>inflateInternal(inflater, R.layout.item_book_view_pager, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
