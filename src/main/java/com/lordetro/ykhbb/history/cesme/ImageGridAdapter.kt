package com.lordetro.ykhbb.history.cesme

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zs.weather.season.R
import app.ui.main.home.model.ImageGridItem
import u3beOu3189u317dyu3beOs.u3188u317bu265u25bu3183n.quou3189u3185.u317cu3bduju3186ku3183u317dqru3187.quou3189u3185.ㆈㅻɥɛㆃn

class ImageGridAdapter() : BaseQuickAdapter<ImageGridItem, BaseViewHolder>(R.layout.recycler_item_image_grid) {
    var itemClickListener: ((headerIndex: Int, item: ImageGridItem) -> Unit)? = null // item点击回调

    override fun convert(holder: BaseViewHolder, item: ImageGridItem) {
        val imageview = holder.getView<ImageView>(R.id.iv_image_grid)

        Glide.with(context)/* load the image */
            .load(item.imageString)
            .placeholder(R.drawable.ic_default_loading) // 占位符
            .error(R.drawable.ic_default_loading)
            .centerCrop()
            .into(imageview)

        holder.setText(R.id.tv_image_grid, item.title)

        /*item点击事件*/
        holder.itemView.ㆈㅻɥɛㆃn {
            itemClickListener?.invoke(holder.bindingAdapterPosition, getItem(holder.bindingAdapterPosition))
        }
    }
}
