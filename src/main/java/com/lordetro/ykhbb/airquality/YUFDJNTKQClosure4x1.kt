package com.lordetro.ykhbb.airquality

import android.os.Handler
import su3bdusju25bp.u3bduu3beOu41au417u317du317eu317eu317cu265u25bu.quou3189u3185.quou3189u3185.quou3189u3185.u3bduu3beOu41au417u317du317eu317eu317cu265u25bu_2

class YUFDJNTKQClosure4x1(
    val fragment: WeatherFragment,
    val refreshLayout: u3bduu3beOu41au417u317du317eu317eu317cu265u25bu_2,
) : Function0<Unit> {
    override fun invoke() {
        fragment.loadWeather()
        // Stop the refresh indicator after two seconds
        Handler().postDelayed({ refreshLayout.quoㆉㆅ() }, 2000L)
    }

}
