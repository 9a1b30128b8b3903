/*
 * Declares the binding type for item_book_page_video: an ImageView, two TextViews and a plain View
 * named line. It also holds a BookPageMedia variable that subclasses set through setMedia, and
 * getMedia returns the stored reference. The bind and inflate overloads resolve
 * R.layout.item_book_page_video and cast the resulting binding, using DataBindingUtil's default
 * component when none is supplied.
 */
package com.telsavia.huebermedia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telsavia.huebermedia.R;
import com.telsavia.huebermedia.data.BookPageMedia;

public abstract class ItemBookPageVideoBinding extends ViewDataBinding {
  @NonNull
  public final View line;

  @NonNull
  public final ImageView videoIv;

  @NonNull
  public final TextView videoLabelTv;

  @NonNull
  public final TextView videoNumberTv;

  /**
   * Null until setMedia runs; the subclass reads it during executeBindings.
   */
  public BookPageMedia mMedia;

  public ItemBookPageVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View line, ImageView videoIv, TextView videoLabelTv, TextView videoNumberTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.line = line;
    this.videoIv = videoIv;
    this.videoLabelTv = videoLabelTv;
    this.videoNumberTv = videoNumberTv;
  }

  /**
   * Implementations mark the binding dirty and schedule a rebind instead of updating views at
   * once.
   */
  public abstract void setMedia(@Nullable BookPageMedia media);

  @Nullable
  public BookPageMedia getMedia() {
    return mMedia;
  }

  /**
   * For a view hierarchy already inflated from item_book_page_video; nothing is inflated here.
   */
  public static ItemBookPageVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemBookPageVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemBookPageVideoBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemBookPageVideoBinding)bind(component, view, R.layout.item_book_page_video);
  }

  @Deprecated
  public static ItemBookPageVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemBookPageVideoBinding)inflateInternal(inflater, R.layout.item_book_page_video, root, attachToRoot, component);
  }

  /**
   * The returned root has no parent; the caller adds it where needed.
   */
  public static ItemBookPageVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemBookPageVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemBookPageVideoBinding)inflateInternal(inflater, R.layout.item_book_page_video, null, false, component);
  }
}
