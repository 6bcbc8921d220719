package com.lordetro.ykhbb.airquality

class YUFDJNTKQClosure2x1(
    val fragment: WeatherFragment,
) : Function0<Unit> {
    override fun invoke() {
        fragment.showHourlyTab()
    }
}
