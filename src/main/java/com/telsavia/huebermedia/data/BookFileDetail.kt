/*
 * Groups a file's size text, its byte count and an autoload flag, all mutable.
 */
package com.telsavia.huebermedia.data

data class BookFileDetail(
    var size: String,
    var bytes : Long,
    var autoload : Boolean
)
