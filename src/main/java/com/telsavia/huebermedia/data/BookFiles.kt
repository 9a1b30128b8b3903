/*
 * Bundles file details: book is always set, while audio and video may be null.
 */
package com.telsavia.huebermedia.data

data class BookFiles(
    var book : BookFileDetail,
    var audio : BookFileDetail?,
    var video: BookFileDetail?
)
