/*
 * Binds LabeledItem values to item_weather rows, showing each label and its icon.
 */
package com.lordetro.ykhbb.diary

import app.ui.dialog.LabeledItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zs.weather.season.R

class WeatherAdapter : BaseQuickAdapter<LabeledItem, BaseViewHolder>(R.layout.item_weather) {
    /**
     * BaseQuickAdapter calls this for each row it binds, and rows are reused, so both views are
     * set every time.
     */
    override fun convert(holder: BaseViewHolder, item: LabeledItem) {
        holder.setText(R.id.item_weather_tv_title, item.label)
        holder.setImageResource(R.id.item_weather_iv_icon, item.iconRes)
    }
}
