package com.telsavia.huebermedia.network

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

/**
 * The book server's calls. Each answers a zip archive, or on 404 an ApiErrorMessage JSON body.
 */
interface TelsaviaApi {

    // The catalogue archive: index.json and cover/
    @Streaming
    @GET("books")
    fun getAllBooksData(): Call<ResponseBody>

    // One book's archive holding only the parts asked for, of its prod or test copy
    @Streaming
    @GET("books/{bookId}")
    fun getBookData(
        @Path("bookId") bookId: String,
        @Query("isBook") isBook: Boolean,
        @Query("isAudio") isAudio: Boolean,
        @Query("isVideo") isVideo: Boolean,
        @Query("isTest") isTest: Boolean
    ): Call<ResponseBody>

    // The home and info HTML archive of the profile; not streamed, so the body is read whole
    // before the caller gets it
    @GET("html")
    fun getHomeAndInfoUrl(@Query("isTest") isTest: Boolean): Call<ResponseBody>
}
