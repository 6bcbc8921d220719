/*
 * Fetches weather data by passing caller-supplied headers and query parameters to the remote data
 * source and returning its ApiResult.
 */
package app.weather.repository

import app.weather.repository.remote.WGRemoteDataSource
import com.weather.data.ApiResult
import com.models.weather.response.WeatherData

class WeatherRepository(private val weatherWGRemoteDataSource: WGRemoteDataSource) {
    suspend fun getWeatherInfo(
        headers: Map<String, Any?>,
        params: Map<String, Any?>
    ): ApiResult<WeatherData> {
        val response = weatherWGRemoteDataSource.getWeatherInfo(
            headers = headers,
            params = params
        )
        if (response is ApiResult.Success) {

        }

        // Success and Error results both pass through unchanged.
        return response
    }

}
