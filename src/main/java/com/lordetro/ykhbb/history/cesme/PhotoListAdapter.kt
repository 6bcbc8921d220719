/*
 * Shows ActivityDetail items as list rows with a Glide-loaded image, title, content and a collect
 * icon that is selected when the item is collected. Taps on the icon or on the row go to the
 * matching optional callback, with the row's position and item.
 */
package com.lordetro.ykhbb.history.cesme

import android.widget.ImageView
import app.decision.main.data.model.ActivityDetail
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zs.weather.season.R
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * 图片列表适配器
 */
class PhotoListAdapter :
    BaseQuickAdapter<ActivityDetail, BaseViewHolder>(R.layout.adapter_history_city_list) {

    /**
     * A null listener leaves taps with no effect.
     */
    var itemClickListener: ((index: Int, detail: ActivityDetail) -> Unit)? = null

    var imageClickListener: ((index: Int, detail: ActivityDetail) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: ActivityDetail) {
        val img = holder.getView<ImageView>(R.id.rivImg)
        val collect = holder.getView<ImageView>(R.id.ivCollect)

        Glide.with(context)
            .load(item.imageString.toInt())
            .placeholder(R.drawable.iv_default_head_portrait) //图片加载出来前，显示的图片
            .error(R.drawable.iv_default_head_portrait) //图片加载失败后，显示的图片
            .centerCrop()
            .into(img)
        holder.setText(R.id.tvTitle, item.title)
        holder.setText(R.id.tvContent, item.content)

        collect.isSelected = item.isCollect
        // The position is read when the tap happens, not when the row is bound, so the callback
        // gets the row's current index after the list changes.
        collect.onClick {
            imageClickListener?.invoke(holder.bindingAdapterPosition, getItem(holder.bindingAdapterPosition))
        }

        holder.itemView.onClick {
            itemClickListener?.invoke(holder.bindingAdapterPosition, getItem(holder.bindingAdapterPosition))
        }
    }
}
