package com.telsavia.huebermedia.network

import retrofit2.Retrofit

/**
 * Builds the API once. The server's address is read from the system property
 * huebermedia.server.url when this object is first used, and defaults to this machine.
 */
object TelsaviaApiClient {

    val telsaviaApi: TelsaviaApi = Retrofit.Builder()
        .baseUrl(System.getProperty("huebermedia.server.url", "http://localhost:8080/"))
        .build()
        .create(TelsaviaApi::class.java)
}
