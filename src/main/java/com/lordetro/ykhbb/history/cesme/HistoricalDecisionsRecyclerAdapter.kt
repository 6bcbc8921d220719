/*
 * Binds ScheduleItem rows of a history list, showing the title, the content and a start time built
 * from the item's hour, minute and second.
 */
package com.lordetro.ykhbb.history.cesme

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zs.weather.season.R
import java.text.DecimalFormat
import app.decision.main.data.model.ScheduleItem

class HistoricalDecisionsRecyclerAdapter(val activity: Activity) : BaseQuickAdapter<ScheduleItem, BaseViewHolder>(R.layout.recycle_item_history) {
    private var timeFormat = DecimalFormat("00")// 不足两位时补0
    override fun convert(holder: BaseViewHolder, item: ScheduleItem) {
        holder.setText(R.id.tv_recycle_history_title, item.title)
        holder.setText(R.id.tv_recycle_history_content, item.content)
        // Only the minute and second are padded to two digits, so hour 9, minute 5, second 7 shows
        // as "9:05:07".
        holder.setText(R.id.tv_recycle_history_time, "${item.beginHour}" + ":" + "${timeFormat.format(item.beginMinute)}" + ":" + "${timeFormat.format(item.beginSecond)}")
    }
}
