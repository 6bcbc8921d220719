package com.main.ui.airquality

import com.data.weather.bean.CityItem
import common.util.helper.SpHelper
import java.util.concurrent.atomic.AtomicReference

class YUFDJNTEIClosure3x1(
    private val sumDay: AtomicReference<Int?>,
    private val activity: WeatherDetailActivity,
    private val rainListOf: AtomicReference<List<CityItem>?>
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
