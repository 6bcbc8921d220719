/*
 * Sets both first-run flags, then opens RainListActivity with the shared day list and the
 * activity's city info.
 */
package com.lordetro.ykhbb.airquality

import com.models.weather.response.CityItem
import app.helper.core.SpUtils
import java.util.concurrent.atomic.AtomicReference

class OpenDetailDayListAction(
    private val dayCount: AtomicReference<Int?>,
    private val activity: WeatherDetailActivity,
    private val dayList: AtomicReference<MutableList<CityItem>?>
) : () -> Unit {
    override fun invoke() {
        SpUtils.put("isFirst", true)
        SpUtils.put("isFirst1", true)
        // Only a count of exactly 0 skips the launch, so a null count still launches.
        if (dayCount.get() != 0) {
            RainListActivity.launch(
                activity,
                dayList.get(),
                activity.cityInfo
            )
        }
    }
}
