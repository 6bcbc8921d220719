package com.lordetro.ykhbb.airquality

import com.models.weather.response.CityItem
import java.util.concurrent.atomic.AtomicReference

class OpenDayListAction(
    val sumDay: AtomicReference<Int?>,
    val fragment: WeatherFragment,
    val sunListOf: AtomicReference<List<CityItem>?>,
) : Function0<Unit> {
    override fun invoke() {
        if (sumDay.get() == 0) {
            return
        } else {
        val activity = fragment.requireActivity()
        val cityItem = sunListOf.get()
        RainListActivity.launch(activity, cityItem, fragment.cityName)
    }
    }
}
