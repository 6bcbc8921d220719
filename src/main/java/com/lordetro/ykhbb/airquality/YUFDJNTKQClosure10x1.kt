package com.lordetro.ykhbb.airquality

class YUFDJNTKQClosure10x1(
    val fragment: WeatherFragment,
) : Function0<Unit> {
    override fun invoke() {
        fragment.refreshForecastViews()
    }

}
