package com.lordetro.ykhbb.diary

import app.ui.dialog.AddWeatherDialog

class ShowWeatherDialogAction(private val activity: WriteDiaryActivity) : () -> Unit {
    override fun invoke() {
        AddWeatherDialog(activity).apply {
            // WeatherSelectedHandler, bound to this activity, receives the selected weather.
            setOnWeatherSelectedListener(WeatherSelectedHandler(this@ShowWeatherDialogAction.activity))
            show()
        }
    }
}
