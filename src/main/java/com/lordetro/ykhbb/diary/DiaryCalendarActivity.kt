/*
 * Shows a month calendar with the diary entries saved for the chosen day listed below it, and lets
 * the user page months, add an entry or open an existing one. initViews wires the buttons and the
 * list, and initListeners fills the header, draws the calendar, loads the day's entries and reacts
 * to day picks and page changes. selectedDate and diaryList are the shared state: a day pick
 * replaces selectedDate, refreshDiaries rebuilds diaryList from DiaryStore, and the add button and
 * item clicks read both. The activity passes itself to WriteDiaryActivity as the ResultCallback,
 * so onResult reloads the list and the calendar when the writer reports back.
 */
package com.lordetro.ykhbb.diary

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.helper.core.ClickHelper
import app.helper.core.SpUtils
import app.helper.core.StatusBarHelper
import app.util.ViewUtils
import app.ui.dialog.DiaryEntry
import app.ui.dialog.DiaryStore
import app.ui.dialog.ResultCallback
import common.utils.core.DateUtils
import com.lordetro.ykhbb.base.BaseActivity
import com.lordetro.ykhbb.diary.widget.CalendarView
import com.zs.weather.season.R

class DiaryCalendarActivity : BaseActivity(), ResultCallback {
    /**
     * Index 0 is the year, 1 the month and 2 the day, as the header texts use them; it starts as
     * today.
     */
    private var selectedDate: IntArray? = DateUtils.getToday()
    private var adapter: DiaryListAdapter? = null
    /**
     * Entries for selectedDate, rebuilt by refreshDiaries; while it is still null the add limit
     * check lets the click through.
     */
    private var diaryList: List<DiaryEntry>? = null

    /**
     * The status value is ignored: any result reloads the day's list and redraws the calendar.
     */
    override fun onResult(status: String?) {
        refreshDiaries()
        val calendarView = findViewById<CalendarView>(R.id.calendarView)
        calendarView.refresh()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        ViewUtils.prepareViewGroup(
            this,
            findViewById<FrameLayout>(R.id.fl_a_container)
        )
        val rl_calendar_top = findViewById<RelativeLayout>(R.id.rl_calendar_top)
        StatusBarHelper.addStatusBarPadding(this, rl_calendar_top)
        StatusBarHelper.setStatusBarDarkFont(this, true)

        // Both flags are written as true each time this screen is set up.
        SpUtils.put("isFirst", true)
        SpUtils.put("isFirst4",true)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        val iv_left = findViewById<ImageView>(R.id.iv_left)

        val leftClick = object : ClickHelper.OnClickListener {
            override fun onClick() {
                ViewUtils.runIfNotNullActivity(this@DiaryCalendarActivity) {}
                findViewById<CalendarView>(R.id.calendarView).prevMonth()
            }
        }
        ClickHelper.setOnClick(iv_left, leftClick)

        val iv_right = findViewById<ImageView>(R.id.iv_right)

        val rightClick = object : ClickHelper.OnClickListener {
            override fun onClick() {
                ViewUtils.runIfNotNullActivity(this@DiaryCalendarActivity) {}
                findViewById<CalendarView>(R.id.calendarView).nextMonth()
            }
        }
        ClickHelper.setOnClick(iv_right, rightClick)

        val iv_add = findViewById<ImageView>(R.id.iv_add)

        val addClick = object : ClickHelper.OnClickListener {
            override fun onClick() {
                // A day holds at most 5 entries: with 5 already loaded, a toast is shown and the
                // writer is not opened.
                if (diaryList != null && diaryList!!.size >= 5) {
                    Toast.makeText(this@DiaryCalendarActivity, "同一天内，最多可写5篇日记", Toast.LENGTH_SHORT).show()
                    return
                }
                ViewUtils.runIfNotNullActivity(this@DiaryCalendarActivity) {
                    WriteDiaryActivity.start(
                        this@DiaryCalendarActivity,
                        DiaryEntry(iconIds = selectedDate),
                        this@DiaryCalendarActivity
                    )
                }
            }
        }
        ClickHelper.setOnClick(iv_add, addClick)

        // The list itself never scrolls vertically.
        val lm: RecyclerView.LayoutManager = object : LinearLayoutManager(this, VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        findViewById<RecyclerView>(R.id.rcv_diary).layoutManager = lm

        adapter = DiaryListAdapter()

        findViewById<RecyclerView>(R.id.rcv_diary).adapter = adapter

        // position indexes diaryList, which holds the same list object handed to the adapter in
        // refreshDiaries.
        adapter?.setOnItemClickListener { adapter, view, position ->
            ViewUtils.runIfNotNullActivity(this@DiaryCalendarActivity
            ) {
                WriteDiaryActivity.start(
                    this@DiaryCalendarActivity,
                    diaryList!![position],
                    this@DiaryCalendarActivity
                )
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_diary_calendar
    }

    override fun initListeners() {
        findViewById<TextView>(R.id.tv_solar).text = (selectedDate!![0]).toString() + "年" + (selectedDate!![1]).toString() + "月"
        val calendarView = findViewById<CalendarView>(R.id.calendarView)

        // The solar text gets year.month and the lunar text year.month.day, both from
        // selectedDate, before updateView draws.
        calendarView.setSolarText(selectedDate!![0].toString() + "." + (selectedDate!![1]).toString())
        calendarView.setLunarText(
            selectedDate!![0].toString() + "." + (selectedDate!![1]).toString() + "." + selectedDate!![2].toString()
        )
        calendarView.updateView()
        refreshDiaries()

        calendarView.setOnSingleChooseListener { v, dateChooser ->
            selectedDate = dateChooser.getDate()
            refreshDiaries()
        }

        // A page change only retitles the header; selectedDate stays, so the list still shows the
        // last picked day.
        calendarView.setOnPagerChangeListener { position, date ->
            Log.e("position", position.toString())
            findViewById<TextView>(R.id.tv_solar).text = date!![0].toString() + "年" + date[1] + "月"
        }
    }

    fun refreshDiaries() {
        val list = ArrayList<DiaryEntry>()
        // Entries match when iconIds equals selectedDate element by element, not by reference.
        for (entry in DiaryStore.loadEntries()) {
            if (entry.iconIds.contentEquals(selectedDate!!)) {
                list.add(entry)
            }
        }
        diaryList = list
        // diaryList was just assigned, so only the empty case applies; the list is then hidden
        // without handing the adapter the empty list.
        if (diaryList == null || diaryList!!.isEmpty()) {
            findViewById<RecyclerView>(R.id.rcv_diary).visibility = View.GONE
            return
        }
        findViewById<RecyclerView>(R.id.rcv_diary).visibility = View.VISIBLE
        adapter?.setNewInstance(list)
    }
}
