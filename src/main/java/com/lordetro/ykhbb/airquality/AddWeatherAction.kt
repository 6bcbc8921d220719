/*
 * Callable action that opens the air quality screen for the city on the home fragment's current
 * page.
 */
package com.lordetro.ykhbb.airquality

import android.content.Intent
import common.helper.util.CityManager

/** 首页空气质量按钮: 打开当前页城市的空气质量 */
class AddWeatherAction(val fragment: HomeFragment) : Function0<Unit> {
    override fun invoke() {
        // When currentIndex is outside the saved list, nothing opens.
        val city = CityManager.getCities().getOrNull(fragment.currentIndex) ?: return
        fragment.startActivity(Intent(fragment.requireActivity(), AirQualityActivity::class.java).putExtra("city", city))
    }
}
