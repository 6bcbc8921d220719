/*
 * Wraps a response code, message and payload; apiData throws ApiException unless the code is 200.
 */
package com.solvomex.network

import lib.network.core.ApiException

data class ApiResponse<T>(
  val code: Int,
  val message: String,
  var data: T?
) {
  fun apiData() : T? {
    if (code != 200) {
      throw ApiException(code, message)
    }
    return data
  }
}
