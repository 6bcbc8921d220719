package com.lordetro.ykhbb.airquality

import com.models.weather.response.CityItem
import java.util.concurrent.atomic.AtomicReference

class YUFDJNTKQClosure13x1(
    val sumRainDay: AtomicReference<Int?>,
    val fragment: WeatherFragment,
    val rainListOf: AtomicReference<List<CityItem>?>,
) : Function0<Unit> {
    override fun invoke() {
        if (sumRainDay.get() == 0) {
            return
        }
        else {
            val activity = fragment.requireActivity()
            val cityItem = rainListOf.get()
            RainListActivity.launch(activity, cityItem, fragment.cityName)
        }
    }
}
