/*
 * Fetches one city's air quality through ApiClient and fills the city panel of AirQualityActivity
 * with its name, level, rank and value. An unusable response or any thrown exception shows a toast
 * instead.
 */
package com.lordetro.ykhbb.airquality

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.models.weather.response.WeatherData
import com.zs.weather.season.R
import app.network.api.ApiClient
import common.util.kit.AqiUtils
import common.util.helper.ToastHelper
import kotlinx.coroutines.CoroutineScope

class LoadCityAirTask(
    private val headers: Map<String, Any>,
    private val params: Map<String, Any>,
    private val activity: AirQualityActivity,
    private val cityName: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val response = ApiClient(2).create().getAirQuality(headers, params)
            // Any code other than 200, or null data, shows the not-found toast. Data that is not
            // WeatherData changes nothing on screen.
            if (response.code == 200 && response.data != null) {
                val data = response.data
                if (data is WeatherData) {
                    activity.findViewById<LinearLayout>(R.id.ly_city_aq).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tv_city).text = cityName
                    // The AQI value is parsed to an Int for both the level name and the level
                    // resource. A null or non-numeric value throws here and ends in the catch.
                    activity.setTodayAir(
                        AqiUtils.getLevelName(
                            data.mojiData?.aqi?.value!!.toInt(),
                            1
                        ),
                        AqiUtils.resolve(
                            AqiUtils.getLevelResource(
                                data.mojiData?.aqi?.value!!.toInt()
                            )
                        )
                    )
                    activity.findViewById<TextView>(R.id.tv_sort_number).text =
                        data.mojiData?.aqi?.rank
                    activity.findViewById<TextView>(R.id.tv_today_air_value).text =
                        data.mojiData?.aqi?.value!!
                }
            } else {
                ToastHelper.show("未查询到该城市空气质量数据")
            }
        } catch (e: Exception) {
            // Network failures and parse failures both land here. This can happen after the panel
            // was already made visible with the city name set.
            ToastHelper.show("服务异常，请稍后重试")
        }
    }
}
