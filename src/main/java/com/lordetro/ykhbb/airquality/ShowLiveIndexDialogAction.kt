package com.lordetro.ykhbb.airquality

import android.text.TextUtils
import app.ui.widget.WeatherDetailDialog
import com.models.weather.DailyItem

class ShowLiveIndexDialogAction(
    val fragment: WeatherFragment,
    val position: Int,
) : Function0<Unit> {
    override fun invoke() {
        WeatherDetailDialog(
            fragment.requireActivity(),
            (if (!TextUtils.isEmpty(fragment.subtitle)) fragment.subtitle else if (!TextUtils.isEmpty(
                    fragment.locationName
                )
            ) fragment.locationName else fragment.title),
            fragment.dailyItems?.get(position) as DailyItem?,
            fragment.pageScroller?.forecastsDaily?.dailyForecasts,
            fragment.cityWeather?.forecast
        ).show()
    }
}
