package com.lordetro.ykhbb.airquality

import com.models.weather.response.CityItem
import app.helper.core.SpUtils as SpHelper
import java.util.concurrent.atomic.AtomicReference

class OpenDetailDayListAction(
    private val sumDay: AtomicReference<Int?>,
    private val activity: WeatherDetailActivity,
    private val rainListOf: AtomicReference<MutableList<CityItem>?>
) : () -> Unit {
    override fun invoke() {
        SpHelper.put("isFirst", true)
        SpHelper.put("isFirst1", true)
        if (sumDay.get() != 0) {
            RainListActivity.launch(
                activity,
                rainListOf.get(),
                activity.cityInfo
            )
        }
    }
}
