/*
 * Abstract binding for a row of the my books list, exposing eight views by id to the adapter and
 * declaring the book variable; ItemMyBookBindingImpl supplies the title binding and the casts from
 * the inflated tree.
 */
package com.telsavia.huebermedia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.telsavia.huebermedia.R;
import com.telsavia.huebermedia.data.Book;

/**
 * Binding for R.layout.item_my_book. The title is filled from mBook; the views below are only
 * exposed for the adapter to use.
 */
public abstract class ItemMyBookBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bookImg;

  @NonNull
  public final ImageView cancelImg;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ImageView infoImg;

  @NonNull
  public final ConstraintLayout loaderLayout;

  @NonNull
  public final CircularProgressIndicator loaderProgress;

  @NonNull
  public final ImageView nextImg;

  @NonNull
  public final Button updateBtn;

  /**
   * Holds the last value given to setBook and may be null.
   */
  public Book mBook;

  /**
   * Views arrive in the order the Impl passes them: bookImg from slot 2, cancelImg from slot 9,
   * and so on through updateBtn from slot 4. The parameter order here and the slot order there
   * must change together.
   */
  public ItemMyBookBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bookImg, ImageView cancelImg, CheckBox checkbox, ImageView infoImg,
      ConstraintLayout loaderLayout, CircularProgressIndicator loaderProgress, ImageView nextImg,
      Button updateBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bookImg = bookImg;
    this.cancelImg = cancelImg;
    this.checkbox = checkbox;
    this.infoImg = infoImg;
    this.loaderLayout = loaderLayout;
    this.loaderProgress = loaderProgress;
    this.nextImg = nextImg;
    this.updateBtn = updateBtn;
  }

  /**
   * Implementations store the book and schedule a rebind of the title.
   */
  public abstract void setBook(@Nullable Book book);

  @NonNull
  public static ItemMyBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component. The returned binding has no book until setBook is
    // called, so its first rebind sets the title from null.
    return ViewDataBinding.<ItemMyBookBinding>inflateInternal(inflater, R.layout.item_my_book, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
