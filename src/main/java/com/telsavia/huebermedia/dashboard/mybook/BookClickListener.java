/*
 * Sends a row click to one of two static handlers in MyBookAdapter.MyBookViewHolder. The two
 * constructors take the same arguments in a different order, and that order alone decides the
 * handler: holder before book gives kind 0 (view), book before holder gives kind 1 (cancel). The
 * handlers read the holder's current adapter position when the click happens.
 */
package com.telsavia.huebermedia.dashboard.mybook;

import android.view.View;

import kotlin.Pair;

public final class BookClickListener implements View.OnClickListener {

    public final MyBookAdapter adapter;
    public final MyBookAdapter.MyBookViewHolder holder;
    public final Pair book;
    public final int position;
    public final int kind; // 0 = View, 1 = Cancel

    public BookClickListener(MyBookAdapter adapter, MyBookAdapter.MyBookViewHolder holder, Pair book, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.book = book;
        this.position = position;
        this.kind = 0;
    }

    public BookClickListener(MyBookAdapter adapter, Pair book, MyBookAdapter.MyBookViewHolder holder, int position) {
        this.adapter = adapter;
        this.book = book;
        this.holder = holder;
        this.position = position;
        this.kind = 1;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                MyBookAdapter.MyBookViewHolder.handleViewClick(adapter, holder, book, position, view);
                break;
            // Only the constructors set kind, to 0 or 1, so in practice this branch means kind 1.
            default:
                MyBookAdapter.MyBookViewHolder.handleCancelClick(adapter, book, holder, position, view);
                break;
        }
    }
}
