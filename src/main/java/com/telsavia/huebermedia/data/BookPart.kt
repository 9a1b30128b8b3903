package com.telsavia.huebermedia.data

/**
 * book_part maps a language code to the part's label; pages is non-null but may be empty.
 */
data class BookPart(
    val book_part: Map<String, String>,
    val pages: List<BookPageDetail>
)
