/*
 * Requests a city's weather through WeatherRepository and publishes the outcome in one LiveData.
 */
package com.app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.weather.repository.WeatherRepository
import com.jalronex.pllf.launch.UiLaunchViewModel
import com.weather.data.ApiResult

/**
 * 城市天气: LiveData 里是 WeatherData, 请求失败时是其 Exception
 */
class CityViewModel(private val repository: WeatherRepository) : UiLaunchViewModel() {
    val weatherLiveData = MutableLiveData<Any?>()
    val weatherData: LiveData<Any?> get() = weatherLiveData

    fun getWeather(headers: Map<String, Any?>, params: Map<String, Any?>) {
        launchUI {
            // A success publishes its data and an error publishes its exception, so observers must
            // check the value's type.
            weatherLiveData.value = when (val result = repository.getWeatherInfo(headers, params)) {
                is ApiResult.Success -> result.data
                is ApiResult.Error -> result.exception
            }
        }
    }
}
