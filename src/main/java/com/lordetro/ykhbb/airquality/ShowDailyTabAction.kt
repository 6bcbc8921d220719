/*
 * Callback that calls the fragment's refreshForecastViews each time it runs.
 */
package com.lordetro.ykhbb.airquality

class ShowDailyTabAction(
    val fragment: WeatherFragment,
) : Function0<Unit> {
    override fun invoke() {
        fragment.refreshForecastViews()
    }

}
