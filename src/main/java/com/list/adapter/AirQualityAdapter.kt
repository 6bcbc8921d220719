/*
 * Binds each AirQualityItem's name, description, value and level text into one item_air_quality
 * row.
 */
package com.list.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.data.model.AirQualityItem
import com.zs.weather.season.R

/**
 * 污染物指标: 名称, 说明, 浓度, 等级
 */
class AirQualityAdapter : BaseQuickAdapter<AirQualityItem, BaseViewHolder>(R.layout.item_air_quality) {
    override fun convert(holder: BaseViewHolder, item: AirQualityItem) {
        holder.setText(R.id.tv_aq_name, item.name)
        holder.setText(R.id.tv_aq_desc, item.desc)
        // The value is turned into text first, so a number is shown as digits rather than passed
        // to setText as a string resource id.
        holder.setText(R.id.tv_aq_value, item.value.toString())
        holder.setText(R.id.tv_aq_level, item.levelText)
    }
}
