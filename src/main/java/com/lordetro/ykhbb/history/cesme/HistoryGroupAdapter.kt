/*
 * Binds one card per DateSchedule. The header shows the date, or 今日 when the date matches today. A
 * nested RecyclerView lists that day's schedules, which each bind sorts in place by start time and
 * hands to a fresh HistoricalDecisionsRecyclerAdapter.
 */
package com.lordetro.ykhbb.history.cesme

import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zs.weather.season.R
import java.text.SimpleDateFormat
import common.utils.core.DateUtils
import app.decision.main.data.model.DateSchedule

class HistoryGroupAdapter(val activity: Activity) : BaseQuickAdapter<DateSchedule, BaseViewHolder>(R.layout.recycle_item_history_group) {
    private var historyAdapter: HistoricalDecisionsRecyclerAdapter? = null // 历史小类目

    /**
     * Today's date is read once, when the adapter is created, and stays the same for the adapter's
     * lifetime.
     */
    private var today: IntArray? = DateUtils.getToday()
    private var timeFormat = SimpleDateFormat("HH:mm:ss")

    override fun convert(holder: BaseViewHolder, item: DateSchedule) {
        holder.setText(R.id.tv_item_card_title, if (item.date == "${today!![0]}-${today!![1]}-${today!![2]}") "今日" else item.date)
        val rvItemInfo = holder.getView<RecyclerView>(R.id.rv_item_card_children)
        rvItemInfo.layoutManager = LinearLayoutManager(context)
        // A new child adapter and layout manager are created on every bind, so this field holds
        // only the adapter of the card bound last.
        historyAdapter = HistoricalDecisionsRecyclerAdapter(activity)
        rvItemInfo.adapter = historyAdapter
        val data = item.schedules // 数据列表
        // 排序
        data.sortWith(Comparator { first, second ->
            val firstTime =
                timeFormat.parse("${first?.beginHour}" + ":" + "${first.beginMinute}" + ":" + "${first.beginSecond}")
            val secondTime =
                timeFormat.parse("${second?.beginHour}" + ":" + "${second.beginMinute}" + ":" + "${second.beginSecond}")

            if (firstTime != null && firstTime.before(secondTime)) {
                1
            } else if (firstTime == secondTime) {
                0
            } else {
                -1
            }
        })
        // 设置数据
        historyAdapter?.setNewInstance(data)
    }
}
