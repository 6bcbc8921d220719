/*
 * Binds each DailyItem's icon resource, status and name into one item_live_index cell.
 */
package com.adapters.weather

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.models.weather.DailyItem
import com.zs.weather.season.R

/**
 * 生活指数宫格的一项: 图标, 状态, 名称
 */
class LiveIndexAdapter : BaseQuickAdapter<DailyItem, BaseViewHolder>(R.layout.item_live_index) {
    override fun convert(holder: BaseViewHolder, item: DailyItem) {
        holder.setImageResource(R.id.iv_live_index_icon, item.icon)
        holder.setText(R.id.tv_live_index_status, item.status)
        holder.setText(R.id.tv_live_index_name, item.name)
    }
}
