/*
 * Callback that opens RainListActivity with the day list and the fragment's city, reading both
 * shared atomic references only when it runs.
 */
package com.lordetro.ykhbb.airquality

import com.models.weather.response.CityItem
import java.util.concurrent.atomic.AtomicReference

class OpenDayListAction(
    val dayCount: AtomicReference<Int?>,
    val fragment: WeatherFragment,
    val dayList: AtomicReference<List<CityItem>?>,
) : Function0<Unit> {
    override fun invoke() {
        // A null count is not zero, so it still launches.
        if (dayCount.get() == 0) {
            return
        } else {
        val activity = fragment.requireActivity()
        val days = dayList.get()
        RainListActivity.launch(activity, days, fragment.city)
    }
    }
}
