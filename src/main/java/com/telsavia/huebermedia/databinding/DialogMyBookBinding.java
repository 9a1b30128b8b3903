/*
 * Declares the views of the my-book dialog layout and the Book it shows, plus the static ways to
 * obtain a binding. inflate builds a new view tree from R.layout.dialog_my_book, and bind wraps a
 * tree already inflated from it. Both go through ViewDataBinding, which returns an instance of a
 * concrete subclass. That subclass passes each view in this constructor's parameter order and
 * implements setBook, which fills mBook for getBook and for its binding pass.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telsavia.huebermedia.R;
import com.telsavia.huebermedia.data.Book;

public abstract class DialogMyBookBinding extends ViewDataBinding {
  @NonNull
  public final TextView bookAudioLabel;

  @NonNull
  public final TextView bookAudioSize;

  @NonNull
  public final SwitchCompat bookAudioSwitch;

  @NonNull
  public final ImageView bookCover;

  @NonNull
  public final TextView bookLabel;

  @NonNull
  public final TextView bookSize;

  @NonNull
  public final SwitchCompat bookSwitch;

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

  @NonNull
  public final Button updateButton;

  @Bindable
  public Book mBook;

  /**
   * Each view must be non-null and is stored as given. Callers pass views by position, so
   * reordering these parameters requires the same change in every subclass constructor.
   */
  public DialogMyBookBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView bookAudioLabel, TextView bookAudioSize, SwitchCompat bookAudioSwitch,
      ImageView bookCover, TextView bookLabel, TextView bookSize, SwitchCompat bookSwitch,
      TextView bookTitle, TextView bookType, TextView bookVideoLabel, TextView bookVideoSize,
      SwitchCompat bookVideoSwitch, TextView cancel, FrameLayout dialogHeader, TextView dialogTitle,
      View divider1, View divider2, View divider3, TextView freeSpace, ScrollView scrollView,
      Button updateButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bookAudioLabel = bookAudioLabel;
    this.bookAudioSize = bookAudioSize;
    this.bookAudioSwitch = bookAudioSwitch;
    this.bookCover = bookCover;
    this.bookLabel = bookLabel;
    this.bookSize = bookSize;
    this.bookSwitch = bookSwitch;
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
    this.updateButton = updateButton;
  }

  /**
   * The implementation stores the book, marks the binding dirty and schedules a rebind.
   */
  public abstract void setBook(@Nullable Book book);

  @Nullable
  public Book getBook() {
    return mBook;
  }

  /**
   * Uses the default binding component; with attachToRoot true the new tree is added to root.
   */
  @NonNull
  public static DialogMyBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogMyBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates R.layout.dialog_my_book and returns its binding, handing the component through to it.
   */
  @NonNull
  @Deprecated
  public static DialogMyBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogMyBookBinding>inflateInternal(inflater, R.layout.dialog_my_book, root, attachToRoot, component);
  }

  /**
   * With no parent, the tree is not attached, and the root's XML layout params are not applied
   * until a caller adds it to a container.
   */
  @NonNull
  @Deprecated
  public static DialogMyBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogMyBookBinding>inflateInternal(inflater, R.layout.dialog_my_book, null, false, component);
  }

  /**
   * Wraps an existing view inflated from R.layout.dialog_my_book instead of creating new views.
   */
  public static DialogMyBookBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogMyBookBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogMyBookBinding)bind(component, view, R.layout.dialog_my_book);
  }
}
