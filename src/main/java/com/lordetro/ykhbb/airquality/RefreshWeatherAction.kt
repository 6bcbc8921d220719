/*
 * Pull-to-refresh callback that reloads weather through the fragment and ends the refresh
 * animation on a fixed timer, whether or not loading has finished.
 */
package com.lordetro.ykhbb.airquality

import android.os.Handler
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class RefreshWeatherAction(
    val fragment: WeatherFragment,
    val refreshLayout: SmartRefreshLayout,
) : Function0<Unit> {
    override fun invoke() {
        fragment.loadWeather()
        // Stop the refresh indicator after two seconds
        Handler().postDelayed({ refreshLayout.finishRefresh() }, 2000L)
    }

}
