/*
 * Shows each UnitItem's name in one item_unit row, using the tv_item_exercise_result text view.
 */
package com.lordetro.health.activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zs.weather.season.R
import convert.bean.UnitItem

class UnitAdapter : BaseQuickAdapter<UnitItem, BaseViewHolder>(R.layout.item_unit) {
    override fun convert(holder: BaseViewHolder, item: UnitItem) {
        holder.setText(R.id.tv_item_exercise_result, item.name)
    }
}
