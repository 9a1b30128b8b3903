package com.telsavia.huebermedia.bookpages;

import android.view.View;

/**
 * Click listener for book page media items. The constructor used fixes the target, and only the
 * parameter order tells the two constructors apart.
 */
public final class BookPageClickListener implements View.OnClickListener {

    // 0 dispatches to the audio view holder, any other value to the video view holder
    public final int listenerType;
    public final BookPageMediaRVAdapter adapter;
    public final boolean isFileExists;
    public final int position;

    /**
     * Video variant: listenerType is always 1, so clicks go to
     * BookPageVideoViewHolder.onItemClick.
     */
    public BookPageClickListener(BookPageMediaRVAdapter adapter, boolean isFileExists, int position) {
        this.listenerType = 1;
        this.adapter = adapter;
        this.isFileExists = isFileExists;
        this.position = position;
    }

    /**
     * Audio variant: listenerType is always 0. Swapping adapter and isFileExists in a call silently
     * selects the other holder.
     */
    public BookPageClickListener(boolean isFileExists, BookPageMediaRVAdapter adapter, int position) {
        this.listenerType = 0;
        this.isFileExists = isFileExists;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.listenerType) {
            case 0:
                BookPageMediaRVAdapter.BookPageAudioViewHolder.dispatchPlayClick(this.isFileExists, this.adapter, this.position, view);
                return;
            default:
                BookPageMediaRVAdapter.BookPageVideoViewHolder.dispatchItemClick(this.adapter, this.isFileExists, this.position, view);
                return;
        }
    }
}
