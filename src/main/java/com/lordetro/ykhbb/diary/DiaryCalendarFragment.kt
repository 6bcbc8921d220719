/*
 * Shows the selected day, which starts as today, and offers two actions: opening the calendar
 * screen, or writing a new diary entry for that day. initView wires both click handlers and
 * initData fills three date labels. Both read the shared selectedDate array, indexed as year,
 * month, day.
 */
package com.lordetro.ykhbb.diary

import android.content.Intent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import app.helper.core.ClickHelper
import common.utils.core.DateUtils
import app.helper.core.StatusBarHelper
import app.util.ViewUtils.runIfNotNullActivity
import app.ui.dialog.DiaryEntry
import app.ui.dialog.DiaryStore
import com.lordetro.ykhbb.base.BaseFragment
import com.zs.weather.season.R

class DiaryCalendarFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_diary_calendar

    // Selected day as [year, month, day]
    private var selectedDate: IntArray? = DateUtils.getToday()

    override fun initView() {
        StatusBarHelper.addStatusBarPadding(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl_diary_top))
        ClickHelper.setOnClick(requireView().findViewById<ImageView>(R.id.iv_cal), object : ClickHelper.OnClickListener {
            override fun onClick() {
                requireActivity().runIfNotNullActivity {
                    startActivity(Intent(requireActivity(), DiaryCalendarActivity::class.java))
                }
            }
        })

        ClickHelper.setOnClick(requireView().findViewById<TextView>(R.id.tv_write_rj), object : ClickHelper.OnClickListener {
            override fun onClick() {
                requireActivity().runIfNotNullActivity {
                    // Counts stored entries whose iconIds match selectedDate element by element,
                    // since contentEquals compares contents rather than array identity; when five
                    // already exist, a toast is shown and no writer opens.
                    if(DiaryStore.loadEntries().filter { it.iconIds.contentEquals(selectedDate) }.size >= 5){
                        Toast.makeText(requireContext(), "同一天内，最多可写5篇日记", Toast.LENGTH_SHORT).show()
                        // Leaves only this lambda, so WriteDiaryActivity is not started for a
                        // sixth entry.
                        return@runIfNotNullActivity
                    }
                    // The new entry carries only the selected date; its other fields keep their
                    // defaults.
                    WriteDiaryActivity.start(
                        requireActivity(),
                        DiaryEntry(
                            iconIds = selectedDate
                        )
                    )
                }
            }
        })
    }

    override fun initData() {
        // tv_date gets the day number, tv_week gets "/month月 weekday", and tv_nyr gets the full
        // year月month月day日 form.
        requireView().findViewById<TextView>(R.id.tv_date).text = selectedDate!![2].toString()
        requireView().findViewById<TextView>(R.id.tv_week).text =
            "/${selectedDate!![1]}月 ${DateUtils.getWeekDay(selectedDate!![0], selectedDate!![1], selectedDate!![2])}"
        requireView().findViewById<TextView>(R.id.tv_nyr).text =
            "${selectedDate!![0]}年${selectedDate!![1]}月${selectedDate!![2]}日"

    }

}
