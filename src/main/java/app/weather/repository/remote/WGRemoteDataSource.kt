/*
 * Wraps two remote calls, fetching weather and sending feedback, each through a public entry point
 * that runs its worker inside safeApiCall. Each worker builds a fresh ApiClient(2) service and
 * calls the endpoint. A response code of 200 becomes ApiResult.Success carrying the response data.
 * Any other code becomes ApiResult.Error holding an IOException built from the server message. The
 * class holds no state, so calls need no particular order.
 */
package app.weather.repository.remote

import android.util.Log
import app.network.api.ApiClient
import common.util.helper.ToastHelper
import app.util.common.safeApiCall
import com.data.model.FeedbackRequest
import com.weather.data.ApiResult
import com.models.weather.response.WeatherData
import java.io.IOException

class WGRemoteDataSource {

    suspend fun getWeatherInfo(
        headers: Map<String, Any?>,
        params: Map<String, Any?>
    ): ApiResult<WeatherData> =
        safeApiCall {
            getWeather(
                headers = headers,
                params = params
            )
        }

    suspend fun getWeather(
        headers: Map<String, Any?>,
        params: Map<String, Any?>
    ): ApiResult<WeatherData> {
        val apiResponse = ApiClient(2).create().getWeather(
            headers = headers,
            params = params
        )
        Log.e("天气数据", "获取数据" + apiResponse.code)
        return if (apiResponse.code == 200) {
            ApiResult.Success(
                apiResponse.data
            )
        } else {
            // A failed weather call also shows the server message to the user as a toast, while
            // the feedback path shows none.
            ToastHelper.show(apiResponse.message)
            ApiResult.Error(
                IOException("Failed to get weather" + apiResponse.message)
            )
        }
    }

    suspend fun feedback(
        bean: FeedbackRequest
    ): ApiResult<String> =
        safeApiCall {
            requestFeedback(
                bean = bean
            )
        }

    suspend fun requestFeedback(
        bean: FeedbackRequest
    ): ApiResult<String> {
        val apiResponse = ApiClient(2).create().feedback(bean)
        return if (apiResponse.code == 200) {
            ApiResult.Success(
                apiResponse.data
            )
        } else {
            ApiResult.Error(
                IOException("Failed to get feedback" + apiResponse.message)
            )
        }
    }
}
