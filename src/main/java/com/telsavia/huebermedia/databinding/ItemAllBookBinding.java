/*
 * Declares the binding type for item_all_book. It has seven view fields for a book card (a cover
 * image, title and subtitle texts, a loader layout with a circular progress indicator, and two
 * more images) and a Book variable. Subclasses implement setBook, and getBook only returns the
 * stored field. The static bind and inflate overloads all end in ViewDataBinding.bind or
 * inflateInternal with R.layout.item_all_book, using DataBindingUtil's default component when none
 * is given.
 */
package com.telsavia.huebermedia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.telsavia.huebermedia.R;
import com.telsavia.huebermedia.data.Book;

public abstract class ItemAllBookBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bookImg;

  @NonNull
  public final TextView bookTitle;

  @NonNull
  public final TextView bookType;

  @NonNull
  public final ConstraintLayout loaderLayout;

  @NonNull
  public final CircularProgressIndicator loaderProgress;

  @NonNull
  public final ImageView nextImg;

  @NonNull
  public final ImageView testImg;

  /**
   * Holds the last Book given to setBook; it stays null until then and is read when bindings run.
   */
  public Book mBook;

  /**
   * _localFieldCount is the number of observable fields the subclass watches; the Impl passes 0.
   */
  public ItemAllBookBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bookImg, TextView bookTitle, TextView bookType,
      ConstraintLayout loaderLayout, CircularProgressIndicator loaderProgress, ImageView nextImg,
      ImageView testImg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bookImg = bookImg;
    this.bookTitle = bookTitle;
    this.bookType = bookType;
    this.loaderLayout = loaderLayout;
    this.loaderProgress = loaderProgress;
    this.nextImg = nextImg;
    this.testImg = testImg;
  }

  /**
   * Implementations store the book, mark it dirty and schedule a rebind. Null is accepted and
   * leaves both texts bound to null.
   */
  public abstract void setBook(@Nullable Book book);

  @Nullable
  public Book getBook() {
    return mBook;
  }

  public static ItemAllBookBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemAllBookBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAllBookBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemAllBookBinding)bind(component, view, R.layout.item_all_book);
  }

  @Deprecated
  public static ItemAllBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemAllBookBinding)inflateInternal(inflater, R.layout.item_all_book, root, attachToRoot, component);
  }

  /**
   * Creates a detached item view: no parent is passed and nothing is attached.
   */
  public static ItemAllBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAllBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemAllBookBinding)inflateInternal(inflater, R.layout.item_all_book, null, false, component);
  }
}
