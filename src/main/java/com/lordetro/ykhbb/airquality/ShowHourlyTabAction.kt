/*
 * Callback that calls the fragment's showHourlyTab each time it runs.
 */
package com.lordetro.ykhbb.airquality

class ShowHourlyTabAction(
    val fragment: WeatherFragment,
) : Function0<Unit> {
    override fun invoke() {
        fragment.showHourlyTab()
    }
}
