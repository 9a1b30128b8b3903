/*
 * Holds one book's metadata and files as fixed values, next to download, update and position
 * fields that callers change in place.
 */
package com.telsavia.huebermedia.data

/**
 * Since vars take part in equals and hashCode, changing one changes how the instance compares.
 */
data class Book(
    val title : String,
    val subtitle : String,
    val search_tags: List<String>,
    val cover_img: String,
    val files : BookFiles,
    val version: Int,
    val killed_versions: List<Int>,
    var updated_date: String,
    var isDownLoaded: Boolean,
    var isUpdateAvailable: Boolean,
    var isDownloading: Boolean,
    var lastVisitedPagePosition: Int,
    var lastVisitedBookPart: Int,
    var progress : Int
)
