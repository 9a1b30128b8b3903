/*
 * Describes one page by its numbers, name, show flag, image and media list.
 */
package com.telsavia.huebermedia.data

data class BookPageDetail(
    val page : Int,
    val page_name : String,
    val page_absolute : Int,
    val show_page : Boolean,
    val page_img : String,
    val media : List<BookPageMedia>
)
