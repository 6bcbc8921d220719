/*
 * Binds one forecast day into item_forecast: it derives the displayed range from the day and night
 * temperatures and highlights the item whose isSelected is set.
 */
package com.lordetro.ykhbb.airquality

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.models.weather.response.CityItem
import com.zs.weather.season.R
import common.utils.core.DateUtils
import common.utils.core.WeatherIcons

/**
 * 逐日预报的一天: 星期, 日期, 天气图标与文字, 温度范围; 选中的一天高亮
 */
class ForecastAdapter : BaseQuickAdapter<CityItem, BaseViewHolder>(R.layout.item_forecast) {
    override fun convert(holder: BaseViewHolder, item: CityItem) {
        // min and max put the range low to high whichever of day or night is warmer, e.g. day 18
        // and night 25 give 18~25°; a null temperature throws.
        val low = minOf(item.tempDay!!.toInt(), item.tempNight!!.toInt())
        val high = maxOf(item.tempDay!!.toInt(), item.tempNight!!.toInt())
        holder.setText(R.id.tv_forecast_week, DateUtils.getWeekdayName(item.predictDate))
        holder.setText(R.id.tv_forecast_date, DateUtils.dateToStr(DateUtils.parse(item.predictDate, "yyyy-MM-dd"), "MM/dd"))
        holder.setImageResource(R.id.iv_forecast_icon, WeatherIcons.getIconRes(item.conditionIdDay!!.toInt()))
        holder.setText(R.id.tv_forecast_condition, item.conditionDay)
        holder.setText(R.id.tv_forecast_temp, "$low~$high°")
        // Both selected state and background are set on every bind, since a recycled view would
        // otherwise keep the previous item's highlight.
        holder.itemView.isSelected = item.isSelected
        holder.itemView.setBackgroundResource(if (item.isSelected) R.color.forecast_selected else android.R.color.transparent)
    }
}
