/*
 * Binds each FeelItem's text and icon resource into one mood row.
 */
package com.lordetro.ykhbb.diary

import app.ui.dialog.FeelItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zs.weather.season.R

class DiaryMoodAdapter : BaseQuickAdapter<FeelItem, BaseViewHolder>(R.layout.item_diary_mood){
    override fun convert(holder: BaseViewHolder, item: FeelItem) {
        holder.setText(R.id.tv_label, item.text)
        holder.setImageResource(R.id.iv_icon, item.id)
    }
}
