package com.lordetro.ykhbb.airquality

import com.models.weather.response.CityItem
import app.helper.core.SpUtils
import java.util.concurrent.atomic.AtomicReference

class OpenDetailDayListAction(
    private val sumDay: AtomicReference<Int?>,
    private val activity: WeatherDetailActivity,
    private val rainListOf: AtomicReference<MutableList<CityItem>?>
) : () -> Unit {
    override fun invoke() {
        SpUtils.put("isFirst", true)
        SpUtils.put("isFirst1", true)
        if (sumDay.get() != 0) {
            RainListActivity.launch(
                activity,
                rainListOf.get(),
                activity.cityInfo
            )
        }
    }
}
