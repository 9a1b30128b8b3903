/*
 * Gives typed access to three views of the activity_book_page_video layout: an ExoPlayer
 * PlayerView, a CircularProgressIndicator and an ImageView. The inflate overloads build the layout
 * through ViewDataBinding.inflateInternal, and the bind overloads wrap a view that is already
 * inflated. The overloads without a component pass DataBindingUtil.getDefaultComponent() to their
 * deprecated counterparts, where the work happens.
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

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.telsavia.huebermedia.R;

public abstract class ActivityBookPageVideoBinding extends ViewDataBinding {
  @NonNull
  public final PlayerView fullscreenPlayerView;

  @NonNull
  public final CircularProgressIndicator loader;

  @NonNull
  public final ImageView videoThumbnail;

  /**
   * The parameters come in field-name order rather than layout order, so a subclass must pass each
   * view in the position of its matching field.
   */
  public ActivityBookPageVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PlayerView fullscreenPlayerView, CircularProgressIndicator loader, ImageView videoThumbnail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fullscreenPlayerView = fullscreenPlayerView;
    this.loader = loader;
    this.videoThumbnail = videoThumbnail;
  }

  @NonNull
  public static ActivityBookPageVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the overload that takes a component, supplying the default one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityBookPageVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on the library creating a subtype of this class for
    // R.layout.activity_book_page_video; any other type throws ClassCastException.
    return (ActivityBookPageVideoBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_book_page_video, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBookPageVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityBookPageVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so only the binding holds the new tree until
    // the caller adds getRoot() to a parent.
    return (ActivityBookPageVideoBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_book_page_video, null, false, component);
  }

  public static ActivityBookPageVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBookPageVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // Fails if the view was not inflated from activity_book_page_video.
    return (ActivityBookPageVideoBinding)bind(component, view, R.layout.activity_book_page_video);
  }
}
