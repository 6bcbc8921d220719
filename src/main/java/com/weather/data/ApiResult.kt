/*
 * Holds either Success, with possibly null data, or Error with its exception. Error extends
 * ApiResult<Nothing> so it fits any ApiResult<T>.
 */
package com.weather.data

/**
 * 数据层一次请求的结果
 */
sealed class ApiResult<out T> {
    data class Success<out T>(val data: T?) : ApiResult<T>()
    data class Error(val exception: Exception) : ApiResult<Nothing>()
}
