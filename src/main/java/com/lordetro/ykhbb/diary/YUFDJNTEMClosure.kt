package com.lordetro.ykhbb.diary

import app.ui.dialog.AddWeatherDialog

class YUFDJNTEMClosure(private val activity: WriteDiaryActivity) : () -> Unit {
    override fun invoke() {
        AddWeatherDialog(activity).apply {
            setOnWeatherSelectedListener(WeatherSelectedHandler(this@YUFDJNTEMClosure.activity))
            show()
        }
    }
}
