/*
 * Turns a layout id and its inflated root view into the matching binding class for the fourteen
 * layouts of the app, and answers the reverse lookups the data binding runtime needs.
 * getDataBinder first maps the public R.layout id to a private index through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag against the one accepted name
 * before constructing the Impl class. getLayoutId runs the other way, from a root tag to the
 * R.layout id, and convertBrIdToString turns a BR id back into its variable name. All tables are
 * static and filled once, so instances hold no state of their own.
 */
package com.telsavia.huebermedia;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telsavia.huebermedia.databinding.ActivityAllBookBindingImpl;
import com.telsavia.huebermedia.databinding.ActivityBookPageVideoBindingImpl;
import com.telsavia.huebermedia.databinding.ActivityBookPagesBindingImpl;
import com.telsavia.huebermedia.databinding.DialogAddBookBindingImpl;
import com.telsavia.huebermedia.databinding.DialogMyBookBindingImpl;
import com.telsavia.huebermedia.databinding.FragmentHomeBindingImpl;
import com.telsavia.huebermedia.databinding.FragmentInfoBindingImpl;
import com.telsavia.huebermedia.databinding.FragmentMyBookBindingImpl;
import com.telsavia.huebermedia.databinding.ItemAddBookBindingImpl;
import com.telsavia.huebermedia.databinding.ItemAllBookBindingImpl;
import com.telsavia.huebermedia.databinding.ItemBookPageAudioBindingImpl;
import com.telsavia.huebermedia.databinding.ItemBookPageVideoBindingImpl;
import com.telsavia.huebermedia.databinding.ItemBookViewPagerBindingImpl;
import com.telsavia.huebermedia.databinding.ItemMyBookBindingImpl;

import java.util.HashMap;

/**
 * Maps each data binding layout of the app, checked by the root tag "layout/<name>_0", to its
 * binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Private indexes start at 1 because SparseIntArray.get answers 0 for a missing key, so 0 can
   * mean a layout that is not in this table. A new layout needs an unused index here, an entry in
   * the static block and a case in getDataBinder.
   */
  private static final int LAYOUT_ACTIVITYALLBOOK = 1;

  private static final int LAYOUT_ACTIVITYBOOKPAGEVIDEO = 2;

  private static final int LAYOUT_ACTIVITYBOOKPAGES = 3;

  private static final int LAYOUT_DIALOGADDBOOK = 4;

  private static final int LAYOUT_DIALOGMYBOOK = 5;

  private static final int LAYOUT_FRAGMENTHOME = 6;

  private static final int LAYOUT_FRAGMENTINFO = 7;

  private static final int LAYOUT_FRAGMENTMYBOOK = 8;

  private static final int LAYOUT_ITEMADDBOOK = 9;

  private static final int LAYOUT_ITEMALLBOOK = 10;

  private static final int LAYOUT_ITEMBOOKPAGEAUDIO = 11;

  private static final int LAYOUT_ITEMBOOKPAGEVIDEO = 12;

  private static final int LAYOUT_ITEMBOOKVIEWPAGER = 13;

  private static final int LAYOUT_ITEMMYBOOK = 14;

  /**
   * Capacity 14 matches the fourteen entries put below, so the array need not grow.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(14);

  static {
    // Each put links a public resource id to its private index, and the index is what the switch
    // cases test.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_all_book, LAYOUT_ACTIVITYALLBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_book_page_video, LAYOUT_ACTIVITYBOOKPAGEVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_book_pages, LAYOUT_ACTIVITYBOOKPAGES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_add_book, LAYOUT_DIALOGADDBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_my_book, LAYOUT_DIALOGMYBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_info, LAYOUT_FRAGMENTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_book, LAYOUT_FRAGMENTMYBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_add_book, LAYOUT_ITEMADDBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_all_book, LAYOUT_ITEMALLBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_book_page_audio, LAYOUT_ITEMBOOKPAGEAUDIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_book_page_video, LAYOUT_ITEMBOOKPAGEVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_book_view_pager, LAYOUT_ITEMBOOKVIEWPAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_my_book, LAYOUT_ITEMMYBOOK);
  }

  /**
   * Called with the root of a freshly inflated layout; component is handed unchanged to the
   * binding's constructor.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.item_my_book gives 14 and reaches the LAYOUT_ITEMMYBOOK case. An id from
    // another module gives 0, skips the whole block and ends in the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for layouts known here, so a foreign layout whose root lacks a tag
      // still returns null instead of throwing.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each layout has one accepted tag ending in _0. A root tagged layout/item_all_book_0 passed
      // with the item_my_book id throws IllegalArgumentException with the received tag.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYALLBOOK: {
          if ("layout/activity_all_book_0".equals(tag)) {
            return new ActivityAllBookBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_all_book is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBOOKPAGEVIDEO: {
          if ("layout/activity_book_page_video_0".equals(tag)) {
            return new ActivityBookPageVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_book_page_video is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBOOKPAGES: {
          if ("layout/activity_book_pages_0".equals(tag)) {
            return new ActivityBookPagesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_book_pages is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGADDBOOK: {
          if ("layout/dialog_add_book_0".equals(tag)) {
            return new DialogAddBookBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_add_book is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGMYBOOK: {
          if ("layout/dialog_my_book_0".equals(tag)) {
            return new DialogMyBookBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_my_book is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINFO: {
          if ("layout/fragment_info_0".equals(tag)) {
            return new FragmentInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYBOOK: {
          if ("layout/fragment_my_book_0".equals(tag)) {
            return new FragmentMyBookBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_book is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMADDBOOK: {
          if ("layout/item_add_book_0".equals(tag)) {
            return new ItemAddBookBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_add_book is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMALLBOOK: {
          if ("layout/item_all_book_0".equals(tag)) {
            return new ItemAllBookBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_all_book is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBOOKPAGEAUDIO: {
          if ("layout/item_book_page_audio_0".equals(tag)) {
            return new ItemBookPageAudioBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_book_page_audio is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBOOKPAGEVIDEO: {
          if ("layout/item_book_page_video_0".equals(tag)) {
            return new ItemBookPageVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_book_page_video is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBOOKVIEWPAGER: {
          if ("layout/item_book_view_pager_0".equals(tag)) {
            return new ItemBookViewPagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_book_view_pager is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMYBOOK: {
          if ("layout/item_my_book_0".equals(tag)) {
            return new ItemMyBookBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_my_book is invalid. Received: " + tag);
        }
      }
    }
    // Null means this mapper does not handle the layout id.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No layout of the app has a merge root, so none binds to several root views.
    return null;
  }

  /**
   * Reverse of getDataBinder's tag check: a root tag such as layout/fragment_home_0 gives
   * R.layout.fragment_home, and a null or unknown tag gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The Integer is unboxed only after the null check, since unboxing a missing entry would throw
    // NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Ids 0, 1 and 2 give _all, book and media; any other id gives null, as SparseArray.get does for
   * a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Held in a nested class so the table is built by class initialization on the first
   * convertBrIdToString call, not when the mapper itself loads.
   */
  private static class InnerBrLookup {
    static final android.util.SparseArray<String> sKeys = new android.util.SparseArray<String>(3);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.book, "book");
      sKeys.put(BR.media, "media");
    }
  }

  /**
   * Keys repeat the tag strings tested in getDataBinder, so renaming a layout means changing both
   * places; like InnerBrLookup, it is built on first use, here by getLayoutId.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(14);

    static {
      sKeys.put("layout/activity_all_book_0", R.layout.activity_all_book);
      sKeys.put("layout/activity_book_page_video_0", R.layout.activity_book_page_video);
      sKeys.put("layout/activity_book_pages_0", R.layout.activity_book_pages);
      sKeys.put("layout/dialog_add_book_0", R.layout.dialog_add_book);
      sKeys.put("layout/dialog_my_book_0", R.layout.dialog_my_book);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_info_0", R.layout.fragment_info);
      sKeys.put("layout/fragment_my_book_0", R.layout.fragment_my_book);
      sKeys.put("layout/item_add_book_0", R.layout.item_add_book);
      sKeys.put("layout/item_all_book_0", R.layout.item_all_book);
      sKeys.put("layout/item_book_page_audio_0", R.layout.item_book_page_audio);
      sKeys.put("layout/item_book_page_video_0", R.layout.item_book_page_video);
      sKeys.put("layout/item_book_view_pager_0", R.layout.item_book_view_pager);
      sKeys.put("layout/item_my_book_0", R.layout.item_my_book);
    }
  }
}
