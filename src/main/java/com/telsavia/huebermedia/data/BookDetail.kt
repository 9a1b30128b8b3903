/*
 * Wraps a book's list of parts.
 */
package com.telsavia.huebermedia.data

data class BookDetail(
    val book_parts: List<BookPart>
) {
    /**
     * The no-argument constructor gives an empty part list.
     */
    constructor(): this(
        emptyList()
    )
}
