/*
 * Binds each ImageItem's drawable resource into the single image view of an image list row.
 */
package com.lordetro.ykhbb.diary

import app.ui.dialog.ImageItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zs.weather.season.R

class DiaryImageAdapter: BaseQuickAdapter<ImageItem, BaseViewHolder>(R.layout.item_diary_image){
    override fun convert(holder: BaseViewHolder, item: ImageItem) {
        holder.setImageResource(R.id.iv_image, item.resId)
    }
}
