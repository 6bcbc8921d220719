/*
 * Binds saved cities to list rows that switch between a view mode, which shows the weather icon
 * and temperature range, and an edit mode, which shows delete and set-default controls. The
 * editing flag is read only inside convert, so after changing it the rows must be bound again
 * before they look different. Taps on the delete, set-default and top controls reach the adapter's
 * child click listener through the ids registered in init.
 */
package com.lordetro.ykhbb.city

import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.data.model.City
import com.zs.weather.season.R

import common.util.helper.LogUtil
import common.utils.core.WeatherIcons

class ManagedCityAdapter : BaseQuickAdapter<City, BaseViewHolder>(R.layout.item_city_list_two) {
    var editing = false

    fun isBusy() = editing

    /**
     * Registering these ids sends their taps to the child click listener instead of the row click
     * listener.
     */
    init {
        addChildClickViewIds(R.id.delete_city)
        addChildClickViewIds(R.id.set_default_city)
        addChildClickViewIds(R.id.top_city)
    }

    override fun convert(holder: BaseViewHolder, item: City) {
        // In edit mode the delete and default controls replace the weather display
        if (editing) {
            holder.getView<ImageButton>(R.id.delete_city).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.set_default_city).visibility = View.VISIBLE
            holder.getView<ImageView>(R.id.weather_icon).visibility = View.GONE
            holder.getView<TextView>(R.id.weather_range).visibility = View.GONE
            holder.getView<LinearLayout>(R.id.top_city).isEnabled = false
        } else {
            holder.getView<ImageButton>(R.id.delete_city).visibility = View.GONE
            holder.getView<TextView>(R.id.set_default_city).visibility = View.GONE
            holder.getView<ImageView>(R.id.weather_icon).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.weather_range).visibility = View.VISIBLE
            holder.getView<LinearLayout>(R.id.top_city).isEnabled = true
        }
        val cityName: TextView = holder.getView(R.id.city_name)
        // The name falls back from district to city to province. For example, an empty district
        // with a city set shows the city, and when all three are empty or null the row shows an
        // empty string.
        val displayName: String? = if (!TextUtils.isEmpty(item.district)) {
            item.district
        } else {
            if (!TextUtils.isEmpty(item.city)) {
                item.city
            } else {
                item.province ?: ""
            }
        }
        cityName.text = displayName
        holder.getView<ImageView>(R.id.ic_location).visibility = if (item.isLocation) View.VISIBLE else View.GONE
        LogUtil.d("city mangaer " + item.iconId)
        LogUtil.d("city mangaer type " + item.type)
        // Type 1 takes the main icon set and type 2 the alternate set, each looked up by iconId;
        // only these two types set an icon here.
        when (item.type) {
            1 -> holder.setImageResource(
                R.id.weather_icon,
                WeatherIcons.getIconRes(
                    item.iconId
                )
            )
            2 -> holder.setImageResource(R.id.weather_icon, WeatherIcons.getAltIconRes(item.iconId))
        }
        val weatherView = holder.getView<TextView>(R.id.weather_range)
        weatherView.text = if (item.weatherRange == null) "" else item.weatherRange
        val container = holder.getView<RelativeLayout>(R.id.layout)
        // The row's selected state marks the city currently on display, which is separate from the
        // default-city flag used below.
        container.isSelected = item.isCurrentShow
        // isDefault drives both the selected look and the label of the set-default control.
        holder.getView<TextView>(R.id.set_default_city).isSelected = item.isDefault
        holder.getView<TextView>(R.id.set_default_city).text =
            if (item.isDefault) "已为默认城市" else "设为默认城市"
    }
}
