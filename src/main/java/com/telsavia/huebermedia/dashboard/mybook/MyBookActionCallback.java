/*
 * Events from the book list: clicks on a row, its buttons or the add-book row, plus the count of
 * checked rows.
 */
package com.telsavia.huebermedia.dashboard.mybook;

import com.telsavia.huebermedia.data.Book;

import kotlin.Pair;

public interface MyBookActionCallback {

    void onInfoClick(Pair<String, Book> book, int position);

    void onAddBookClick();

    void onCancelClick(Pair<String, Book> book, int position);

    void onViewClick(Pair<String, Book> book, int position);

    void onBookChecked(int count);
}
