/*
 * Dispatches a click to one of two static handlers, chosen by kind. Kind 0 treats target as a
 * BookPageMediaRVAdapter and runs its audio pause handling, and any other kind treats it as a
 * BookPageVideoActivity. A target of the wrong type throws ClassCastException on click.
 */
package com.telsavia.huebermedia.bookpages;

import android.view.View;

public final class BookPageMediaClickListener implements View.OnClickListener {
    public final int kind;

    public final Object target;

    public BookPageMediaClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                BookPageMediaRVAdapter.BookPageAudioViewHolder.dispatchPauseClick((BookPageMediaRVAdapter) this.target, view);
                break;
            default:
                BookPageVideoActivity.onViewClicked((BookPageVideoActivity) this.target, view);
                break;
        }
    }
}
