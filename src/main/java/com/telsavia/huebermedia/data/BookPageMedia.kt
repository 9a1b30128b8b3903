package com.telsavia.huebermedia.data

/**
 * type "audio" marks an audio item, anything else a video. file_name is the local file under
 * audio/ or video/, hyperlinkObj the video's online source and preview its thumbnail.
 */
data class BookPageMedia(
    val media_id: String,
    val type: String,
    val file_name: String,
    val hyperlinkObj: String,
    val preview: String,
    val title: String
)
