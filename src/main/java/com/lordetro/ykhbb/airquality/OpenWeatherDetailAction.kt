/*
 * Callback that starts WeatherDetailActivity and passes the fragment's city under the "city"
 * extra.
 */
package com.lordetro.ykhbb.airquality

import android.content.Intent

class OpenWeatherDetailAction(
    val fragment: WeatherFragment,
) : Function0<Unit> {
    override fun invoke() {
        fragment.startActivity(Intent(fragment.requireActivity(), WeatherDetailActivity::class.java).putExtra("city", fragment.city))
    }
}
