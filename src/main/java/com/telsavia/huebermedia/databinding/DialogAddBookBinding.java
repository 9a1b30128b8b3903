/*
 * Exposes the twenty-one views of the dialog_add_book layout as public final fields and adds one
 * bound variable, a Book, held in mBook. setBook is abstract, so a subclass decides how a new Book
 * reaches the views, while getBook just returns the stored field. The inflate overloads build the
 * layout through ViewDataBinding.inflateInternal, the bind overloads wrap a view that is already
 * inflated, and the overloads without a component forward DataBindingUtil.getDefaultComponent() to
 * the deprecated ones.
 */
package com.telsavia.huebermedia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telsavia.huebermedia.R;
import com.telsavia.huebermedia.data.Book;

public abstract class DialogAddBookBinding extends ViewDataBinding {
  @NonNull
  public final Button addButton;

  @NonNull
  public final TextView bookAudioLabel;

  @NonNull
  public final TextView bookAudioSize;

  /**
   * One of two SwitchCompat toggles; the other is bookVideoSwitch.
   */
  @NonNull
  public final SwitchCompat bookAudioSwitch;

  @NonNull
  public final ImageView bookCheck;

  @NonNull
  public final ImageView bookCover;

  @NonNull
  public final TextView bookLabel;

  @NonNull
  public final TextView bookSize;

  @NonNull
  public final TextView bookTitle;

  @NonNull
  public final TextView bookType;

  @NonNull
  public final TextView bookVideoLabel;

  @NonNull
  public final TextView bookVideoSize;

  @NonNull
  public final SwitchCompat bookVideoSwitch;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final FrameLayout dialogHeader;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final TextView freeSpace;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Public and writable, but getBook reads this field, so a subclass's setBook must store the
   * value here for getBook to return it.
   */
  public Book mBook;

  /**
   * Stores the twenty-one view references as given; the parameters are in field-name order, so a
   * subclass must line its layout slots up with them.
   */
  public DialogAddBookBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button addButton, TextView bookAudioLabel, TextView bookAudioSize,
      SwitchCompat bookAudioSwitch, ImageView bookCheck, ImageView bookCover, TextView bookLabel,
      TextView bookSize, TextView bookTitle, TextView bookType, TextView bookVideoLabel,
      TextView bookVideoSize, SwitchCompat bookVideoSwitch, TextView cancel,
      FrameLayout dialogHeader, TextView dialogTitle, View divider1, View divider2, View divider3,
      TextView freeSpace, ScrollView scrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addButton = addButton;
    this.bookAudioLabel = bookAudioLabel;
    this.bookAudioSize = bookAudioSize;
    this.bookAudioSwitch = bookAudioSwitch;
    this.bookCheck = bookCheck;
    this.bookCover = bookCover;
    this.bookLabel = bookLabel;
    this.bookSize = bookSize;
    this.bookTitle = bookTitle;
    this.bookType = bookType;
    this.bookVideoLabel = bookVideoLabel;
    this.bookVideoSize = bookVideoSize;
    this.bookVideoSwitch = bookVideoSwitch;
    this.cancel = cancel;
    this.dialogHeader = dialogHeader;
    this.dialogTitle = dialogTitle;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.freeSpace = freeSpace;
    this.scrollView = scrollView;
  }

  /**
   * Takes a nullable Book; what it changes in the views is left to the subclass.
   */
  public abstract void setBook(@Nullable Book book);

  @Nullable
  public Book getBook() {
    return mBook;
  }

  @NonNull
  public static DialogAddBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogAddBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds only if the binding the library creates for R.layout.dialog_add_book extends
    // this class.
    return (DialogAddBookBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_add_book, root, attachToRoot, component);
  }

  @NonNull
  public static DialogAddBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogAddBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attach set to false, the caller must place getRoot() in the dialog
    // itself.
    return (DialogAddBookBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_add_book, null, false, component);
  }

  public static DialogAddBookBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogAddBookBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts whatever binding the library returns for a view from dialog_add_book to this type.
    return (DialogAddBookBinding)bind(component, view, R.layout.dialog_add_book);
  }
}
