/*
 * Receives the weather chosen in AddWeatherDialog, stores it on the activity, then calls
 * showWeather to display it.
 */
package com.lordetro.ykhbb.diary

import app.ui.dialog.AddWeatherDialog
import app.ui.dialog.LabeledItem

class WeatherSelectedHandler(private val activity: WriteDiaryActivity) : AddWeatherDialog.OnWeatherSelectedListener {
    override fun onWeatherSelected(bean: LabeledItem) {
        activity.weather = bean
        activity.showWeather()
    }
}
