package com.telsavia.huebermedia.dashboard.mybook;

import com.telsavia.huebermedia.data.Book;

import v5.d;

public interface MyBookActionCallback {

    void onInfoClick(d<String, Book> book, int position);

    void onAddBookClick();

    void onCancelClick(d<String, Book> book, int position);

    void onViewClick(d<String, Book> book, int position);

    /**
     * Called after each checkbox toggle with the number of books now selected.
     */
    void onBookChecked(int count);
}
