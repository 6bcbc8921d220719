/*
 * Callback that opens a WeatherDetailDialog for the live index at a fixed position, along with the
 * fragment's daily forecasts and city forecast.
 */
package com.lordetro.ykhbb.airquality

import android.text.TextUtils
import app.ui.widget.WeatherDetailDialog

class ShowLiveIndexDialogAction(
    val fragment: WeatherFragment,
    val position: Int,
) : Function0<Unit> {
    override fun invoke() {
        // The title uses the district if it is non-empty, then cityName, otherwise province; a
        // null index list passes a null item.
        WeatherDetailDialog(
            fragment.requireActivity(),
            (if (!TextUtils.isEmpty(fragment.district)) fragment.district else if (!TextUtils.isEmpty(
                    fragment.cityName
                )
            ) fragment.cityName else fragment.province),
            fragment.liveIndexList?.get(position),
            fragment.dailyWeather?.forecastsDaily?.dailyForecasts,
            fragment.cityWeather?.forecast
        ).show()
    }
}
