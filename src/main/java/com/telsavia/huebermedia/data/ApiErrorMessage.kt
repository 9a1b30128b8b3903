/*
 * Carries an error reply's status code, error text, message and path as immutable values.
 */
package com.telsavia.huebermedia.data

data class ApiErrorMessage (
    val status: Int,
    val error: String,
    val message: String,
    val path: String
)
