/*
 * Binds one rainy forecast day into item_rain_list.
 */
package com.lordetro.ykhbb.airquality

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.models.weather.response.CityItem
import com.zs.weather.season.R
import common.utils.core.DateUtils

/**
 * 有雨的一天: 日期与星期, 天气, 温度范围
 */
class RainListAdapter : BaseQuickAdapter<CityItem, BaseViewHolder>(R.layout.item_rain_list) {
    override fun convert(holder: BaseViewHolder, item: CityItem) {
        // The yyyy-MM-dd date is rewritten as month and day with Chinese unit characters and
        // followed by the weekday name.
        val date = DateUtils.dateToStr(DateUtils.parse(item.predictDate, "yyyy-MM-dd"), "MM月dd日")
        holder.setText(R.id.tv_rain_date, "$date ${DateUtils.getWeekdayName(item.predictDate)}")
        holder.setText(R.id.tv_rain_condition, item.conditionDay)
        // The night temperature is printed first and the day second, as given, without reordering.
        holder.setText(R.id.tv_rain_temp, "${item.tempNight}~${item.tempDay}°")
    }
}
