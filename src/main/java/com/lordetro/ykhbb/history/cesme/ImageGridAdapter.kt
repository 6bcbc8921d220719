/*
 * Binds ActivityDetail items into a grid. Each cell loads its image with Glide into a
 * center-cropped view, showing the loading drawable while waiting and on error, and shows the
 * item's title. Taps on a cell are forwarded to itemClickListener.
 */
package com.lordetro.ykhbb.history.cesme

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zs.weather.season.R
import app.decision.main.data.model.ActivityDetail
import org.jetbrains.anko.sdk27.coroutines.onClick

class ImageGridAdapter() : BaseQuickAdapter<ActivityDetail, BaseViewHolder>(R.layout.recycler_item_image_grid) {
    /**
     * Taps do nothing until a caller sets this listener.
     */
    var itemClickListener: ((position: Int, item: ActivityDetail) -> Unit)? = null // item点击回调

    override fun convert(holder: BaseViewHolder, item: ActivityDetail) {
        val imageview = holder.getView<ImageView>(R.id.iv_image_grid)

        Glide.with(context)/* load the image */
            .load(item.imageString)
            .placeholder(R.drawable.ic_default_loading) // 占位符
            .error(R.drawable.ic_default_loading)
            .centerCrop()
            .into(imageview)

        holder.setText(R.id.tv_image_grid, item.title)

        /*item点击事件*/
        holder.itemView.onClick {
            // The position is read at tap time rather than captured at bind time, so it matches
            // the item's current place in the list.
            itemClickListener?.invoke(holder.bindingAdapterPosition, getItem(holder.bindingAdapterPosition))
        }
    }
}
