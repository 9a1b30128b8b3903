/*
 * Declares the binding type for item_book_page_audio, which shows one audio entry of a book page.
 * It has label and title texts, backward, play and pause images inside a LinearLayout, and a plain
 * View named line. A BookPageMedia variable is set through the abstract setMedia and read back by
 * getMedia. The static bind and inflate overloads create instances from that layout, using
 * DataBindingUtil's default component when the caller gives none.
 */
package com.telsavia.huebermedia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telsavia.huebermedia.R;
import com.telsavia.huebermedia.data.BookPageMedia;

public abstract class ItemBookPageAudioBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout audioActionLayout;

  @NonNull
  public final TextView audioLabelTv;

  @NonNull
  public final TextView audioTitleTv;

  @NonNull
  public final ImageView backwardAudioIv;

  @NonNull
  public final View line;

  @NonNull
  public final ImageView pauseAudioIv;

  @NonNull
  public final ImageView playAudioIv;

  /**
   * Holds the last media passed to setMedia and stays null until one is set; the Impl shows only
   * its title.
   */
  public BookPageMedia mMedia;

  /**
   * Stores the views in the given order; the concrete subclass decides which mapped slot feeds
   * each parameter.
   */
  public ItemBookPageAudioBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout audioActionLayout, TextView audioLabelTv, TextView audioTitleTv,
      ImageView backwardAudioIv, View line, ImageView pauseAudioIv, ImageView playAudioIv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audioActionLayout = audioActionLayout;
    this.audioLabelTv = audioLabelTv;
    this.audioTitleTv = audioTitleTv;
    this.backwardAudioIv = backwardAudioIv;
    this.line = line;
    this.pauseAudioIv = pauseAudioIv;
    this.playAudioIv = playAudioIv;
  }

  public abstract void setMedia(@Nullable BookPageMedia media);

  @Nullable
  public BookPageMedia getMedia() {
    return mMedia;
  }

  public static ItemBookPageAudioBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemBookPageAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemBookPageAudioBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to come from item_book_page_audio, and the result of
    // ViewDataBinding.bind is cast to this type.
    return (ItemBookPageAudioBinding)bind(component, view, R.layout.item_book_page_audio);
  }

  @Deprecated
  public static ItemBookPageAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemBookPageAudioBinding)inflateInternal(inflater, R.layout.item_book_page_audio, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, leaving placement to the caller.
   */
  public static ItemBookPageAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemBookPageAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemBookPageAudioBinding)inflateInternal(inflater, R.layout.item_book_page_audio, null, false, component);
  }
}
