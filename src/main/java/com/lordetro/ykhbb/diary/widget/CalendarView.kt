/*
 * Builds a month grid out of nested LinearLayouts and lets the user pick one day. year, month and
 * chosen are the shared state. The setters only change that state, and refresh rebuilds the whole
 * grid from it. refresh runs on paging, on a day click, or when the caller invokes updateView, and
 * the listeners fire only after the rebuild.
 */
package com.lordetro.ykhbb.diary.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import java.util.Calendar

/**
 * 月历: 星期栏加当月日期格, 上/下一月翻页, 单选某一天
 */
class CalendarView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    class DayChooser(private val date: IntArray) {
        /** 选中的日期 [年, 月(1-12), 日] */
        fun getDate(): IntArray? = date
    }

    /**
     * Month is kept as 1–12; refresh converts it to Calendar's zero-based month.
     */
    private var year = Calendar.getInstance().get(Calendar.YEAR)
    private var month = Calendar.getInstance().get(Calendar.MONTH) + 1
    private var chosen: IntArray? = null
    private var singleChooseListener: ((View, DayChooser) -> Unit)? = null
    private var pagerChangeListener: ((Int, IntArray?) -> Unit)? = null

    init {
        orientation = VERTICAL
    }

    fun setOnSingleChooseListener(listener: (View, DayChooser) -> Unit) {
        singleChooseListener = listener
    }

    fun setOnPagerChangeListener(listener: (Int, IntArray?) -> Unit) {
        pagerChangeListener = listener
    }

    /** 显示的月份 "年.月" */
    fun setSolarText(text: String) {
        // Expects two dot-separated integers; other text throws from toInt or from the index
        // access. Nothing is redrawn until updateView runs.
        val parts = text.split(".").map { it.toInt() }
        year = parts[0]
        month = parts[1]
    }

    /** 选中的日期 "年.月.日" */
    fun setLunarText(text: String) {
        chosen = text.split(".").map { it.toInt() }.toIntArray()
    }

    fun updateView() = refresh()

    fun prevMonth() = turnMonth(-1)

    fun nextMonth() = turnMonth(1)

    private fun turnMonth(step: Int) {
        // Counting months from year zero lets a step cross a year boundary: month 12 with step 1
        // gives index year*12+12, so the year goes up by one and the month becomes 1. The listener
        // receives this index and the new [year, month].
        val index = year * 12 + month - 1 + step
        year = index / 12
        month = index % 12 + 1
        refresh()
        pagerChangeListener?.invoke(index, intArrayOf(year, month))
    }

    fun refresh() {
        removeAllViews()
        val first = Calendar.getInstance().apply { set(year, month - 1, 1) }
        // DAY_OF_WEEK is 1 for Sunday, matching the header order, so a month that starts on Sunday
        // has no leading blanks.
        val blanks = first.get(Calendar.DAY_OF_WEEK) - 1
        val days = first.getActualMaximum(Calendar.DAY_OF_MONTH)
        val cells = "日一二三四五六".map { it.toString() } + List(blanks) { "" } + (1..days).map { it.toString() }
        var row: LinearLayout? = null
        cells.forEachIndexed { i, text ->
            if (i % 7 == 0) row = LinearLayout(context).also { addView(it) }
            val cell = TextView(context)
            cell.text = text
            cell.gravity = Gravity.CENTER
            cell.setPadding(0, 24, 0, 24)
            row!!.addView(cell, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            // Day number counted from 1 after the 7 headers and the blanks; headers and blanks get
            // no click handler.
            val day = i - 7 - blanks + 1
            if (i < 7 || day < 1) return@forEachIndexed
            val date = intArrayOf(year, month, day)
            if (date.contentEquals(chosen)) cell.setBackgroundColor(Color.LTGRAY)
            cell.setOnClickListener {
                chosen = date
                refresh()
                singleChooseListener?.invoke(it, DayChooser(date))
            }
        }
        // Pads the last row with an empty view weighted by the number of missing cells, so its
        // cells keep the width of full rows. For example, 3 blanks and 31 days give 41 cells; 41 %
        // 7 is 6, so the weight is 1.
        row!!.addView(View(context), LayoutParams(0, 0, (7 - cells.size % 7) % 7f))
    }
}
