/*
 * Exposes the sixteen views of the activity_book_pages layout as public final fields: text views,
 * a RadioGroup with three RadioButtons, a ViewPager2, a RecyclerView, a SeekBar and two plain
 * Views. The static inflate methods build the layout through ViewDataBinding.inflateInternal, and
 * the bind methods attach to a view that is already inflated. The overloads that take no component
 * delegate to the deprecated ones, passing DataBindingUtil.getDefaultComponent().
 */
package com.telsavia.huebermedia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.telsavia.huebermedia.R;

public abstract class ActivityBookPagesBinding extends ViewDataBinding {
  @NonNull
  public final TextView bookPageNumberTv;

  @NonNull
  public final RadioGroup bookPartRg;

  @NonNull
  public final TextView bookTitle;

  @NonNull
  public final TextView btn;

  @NonNull
  public final TextView currentTimeTv;

  /**
   * The field is typed as a plain View, so only View methods can be called on it without a cast.
   */
  @NonNull
  public final View line;

  /**
   * The field holds a ConstraintLayout container, not a player object.
   */
  @NonNull
  public final ConstraintLayout mediaPlayer;

  @NonNull
  public final RecyclerView mediaRecyclerview;

  @NonNull
  public final TextView noMediaTv;

  @NonNull
  public final ViewPager2 pagesViewpager;

  @NonNull
  public final RadioButton rb1;

  @NonNull
  public final RadioButton rb2;

  @NonNull
  public final RadioButton rb3;

  @NonNull
  public final SeekBar seekBar;

  /**
   * Like line, it is exposed only as a View.
   */
  @NonNull
  public final View shadowView;

  @NonNull
  public final TextView totalTimeTv;

  /**
   * The parameters are in field-name order, which differs from the layout's slot order, so
   * subclasses must map each slot to the right position.
   */
  public ActivityBookPagesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView bookPageNumberTv, RadioGroup bookPartRg, TextView bookTitle, TextView btn,
      TextView currentTimeTv, View line, ConstraintLayout mediaPlayer, RecyclerView mediaRecyclerview,
      TextView noMediaTv, ViewPager2 pagesViewpager, RadioButton rb1, RadioButton rb2,
      RadioButton rb3, SeekBar seekBar, View shadowView, TextView totalTimeTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bookPageNumberTv = bookPageNumberTv;
    this.bookPartRg = bookPartRg;
    this.bookTitle = bookTitle;
    this.btn = btn;
    this.currentTimeTv = currentTimeTv;
    this.line = line;
    this.mediaPlayer = mediaPlayer;
    this.mediaRecyclerview = mediaRecyclerview;
    this.noMediaTv = noMediaTv;
    this.pagesViewpager = pagesViewpager;
    this.rb1 = rb1;
    this.rb2 = rb2;
    this.rb3 = rb3;
    this.seekBar = seekBar;
    this.shadowView = shadowView;
    this.totalTimeTv = totalTimeTv;
  }

  @NonNull
  public static ActivityBookPagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and forwards.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityBookPagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Throws ClassCastException unless the binding the library creates for
    // R.layout.activity_book_pages extends this class.
    return (ActivityBookPagesBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_book_pages, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBookPagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityBookPagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Builds the tree without a parent, so layout params that depend on a parent are not resolved
    // against one.
    return (ActivityBookPagesBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_book_pages, null, false, component);
  }

  public static ActivityBookPagesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBookPagesBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from activity_book_pages; the result is cast to this type.
    return (ActivityBookPagesBinding)bind(component, view, R.layout.activity_book_pages);
  }
}
