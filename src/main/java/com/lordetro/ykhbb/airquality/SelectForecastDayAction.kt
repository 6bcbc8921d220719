/*
 * Handles a tap on a forecast day: it marks only that item selected, binds its forecast into
 * WeatherDetailActivity, toggles the pollution panel and refreshes the list.
 */
package com.lordetro.ykhbb.airquality

import android.view.View
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.models.weather.response.CityItem
import com.zs.weather.season.R

class SelectForecastDayAction(
    private val adapter: BaseQuickAdapter<*, *>,
    private val position: Int,
    private val activity: WeatherDetailActivity
) : () -> Unit {
    override fun invoke() {
        // Clearing every flag first leaves exactly one item selected. Any entry that is not a
        // CityItem makes the cast throw.
        for (data in adapter.data) {
            (data as CityItem).isSelected = false
        }
        (adapter.data[position] as CityItem).isSelected = true
        val day = adapter.getItem(position) as CityItem
        activity.bindDayForecast(day)
        // The pollution panel is only shown for the first item
        if (position == 0) {
            activity.findViewById<LinearLayout>(R.id.ll_contaminate).visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the panel's space in the layout.
            activity.findViewById<LinearLayout>(R.id.ll_contaminate).visibility = View.INVISIBLE
        }
        adapter.notifyDataSetChanged()
    }
}
