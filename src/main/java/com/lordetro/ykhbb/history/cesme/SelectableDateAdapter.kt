/*
 * Shows a list of IdTitle entries with one row highlighted. The row at selectedPosition gets bold
 * text, the selected colour, a visible indicator and the main page background. Every other row is
 * plain, with its indicator gone. Changing the selection calls the listener and then redraws the
 * whole list.
 */
package com.lordetro.ykhbb.history.cesme

import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zs.weather.season.R
import app.decision.main.data.model.IdTitle
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.textColorResource

class SelectableDateAdapter : BaseQuickAdapter<IdTitle, BaseViewHolder>(R.layout.recycler_item_selectable_date) {
    /**
     * The listener is not called for this starting value, so the first row is highlighted without
     * any notification.
     */
    private var selectedPosition: Int = 0  // 默认选中第一个位置
    private var onSelectListener: ((position: Int, selectedDate: IdTitle) -> Unit)? = null

    fun setSelectedPosition(position: Int) {
        // Selecting the current position again returns early, so neither the listener nor a redraw
        // runs.
        if (selectedPosition == position) return
        selectedPosition = position
        // getItem needs a position inside the data. The listener runs before the redraw.
        onSelectListener?.invoke(position, getItem(position)) // 通知监听者选中的位置及其数据
        notifyDataSetChanged()
    }

    fun setOnSelectListener(listener: ((position: Int, selectedDate: IdTitle) -> Unit)?) {
        onSelectListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: IdTitle) {
        val textview = holder.getView<TextView>(R.id.tv_selectable_day)
        // The holder's adapter position is compared with selectedPosition, so the highlight
        // follows whichever row sits at that index.
        if (holder.adapterPosition == selectedPosition) {
            textview.text = item.title
            textview.setTypeface(null, Typeface.BOLD) // 加粗
            textview.textColorResource = R.color.color_main_text_selected
            holder.setVisible(R.id.indicator, true)
            holder.itemView.backgroundColorResource = R.color.color_bg_main_page
        } else {
            textview.text = item.title
            textview.setTypeface(null, Typeface.NORMAL)  // 取消加粗
            textview.textColorResource = R.color.color_main_text_unselected
            holder.setGone(R.id.indicator, true)
            holder.itemView.backgroundColorResource = R.color.color_selectable_date_unselected_bg
        }
    }
}
