/*
 * Reads the query field, trims surrounding whitespace and passes the text to the activity's
 * requestCityData.
 */
package com.lordetro.ykhbb.airquality

import android.widget.EditText
import com.zs.weather.season.R

class QueryCityAirAction(private val activity: AirQualityActivity) : () -> Unit {
    override fun invoke() {
        activity.requestCityData(
            activity.findViewById<EditText>(R.id.et_query_content).text.toString().trim()
        )
    }
}
