/*
 * Reports a click on a list entry, with its String-and-Book pair and position.
 */
package com.telsavia.huebermedia.allbook;

import com.telsavia.huebermedia.data.Book;

public interface AllBookActionCallBack {

    void onViewClick(kotlin.Pair<String, Book> bookInfo, int position);
}
