/*
 * Runs a request block and turns any thrown exception into an error result instead of letting it
 * escape.
 */
package app.util.common

import com.weather.data.ApiResult
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

/**
 * 执行请求, 请求中抛出的异常 (网络不通, 数据无法解析) 变为 ApiResult.Error; 取消照常抛出
 */
suspend fun <T> safeApiCall(call: suspend () -> ApiResult<T>): ApiResult<T> =
    try {
        call()
    } catch (e: CancellationException) {
        // Caught before the general Exception clause, because CancellationException is itself an
        // Exception.
        throw e
    } catch (e: Exception) {
        // E.g. a message "timeout" becomes "Request failed: timeout", with the original exception
        // kept as the cause.
        ApiResult.Error(IOException("Request failed: " + e.message, e))
    }
