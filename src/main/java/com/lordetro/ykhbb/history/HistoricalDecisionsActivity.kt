/*
 * Shows the stored decision history as date groups, newest date first, and reloads it every time
 * the screen resumes. loadDecisions fetches the list from DecisionRepository, sorts it with
 * compareDecisionsByDate, splits it with groupDecisionsByDate and passes the groups to
 * HistoryGroupAdapter. An empty list swaps the recycler for the empty-state layout. The adapter is
 * created in initViews, which BaseActivity runs during onCreate, so it exists before the first
 * onResume.
 */
package com.lordetro.ykhbb.history

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.decision.main.data.model.ScheduleItem
import app.decision.main.data.model.DateSchedule
import app.decision.data.store.DecisionRepository
import app.helper.core.ClickHelper
import app.helper.core.StatusBarHelper
import app.util.ViewUtils.prepareViewGroup
import com.lordetro.ykhbb.base.BaseActivity
import com.lordetro.ykhbb.history.cesme.HistoryGroupAdapter
import com.zs.weather.season.R
import java.text.SimpleDateFormat

class HistoricalDecisionsActivity : BaseActivity() {
    private var adapter: HistoryGroupAdapter? = null
    private var decisions = ArrayList<ScheduleItem>()
    /**
     * Parses the yyyy-MM-dd date strings of ScheduleItem for sorting, and parse throws on text
     * that does not match this pattern.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd")

    // Orders newer dates first
    private fun compareDecisionsByDate(
        activity: HistoricalDecisionsActivity,
        decision1: ScheduleItem,
        decision2: ScheduleItem
    ): Int {
        val date1 = activity.dateFormat.parse(decision1.date)
        val date2 = activity.dateFormat.parse(decision2.date)
        // Returning 1 when the first date is earlier makes sortWith put later dates first. If item
        // A's date is the day before item B's, the result is 1 and B comes before A.
        return if (date1 != null && date1.before(date2)) 1 else if (date1 == date2) 0 else -1
    }

    // Builds one group per distinct date, in order of first appearance
    private fun groupDecisionsByDate(decisions: ArrayList<ScheduleItem>): List<DateSchedule> {
        val groups = mutableListOf<DateSchedule>()

        val dates = ArrayList<String>()
        for (decision in decisions) {
            dates.add(decision.date)
        }
        // distinct keeps the order in which values are first seen. Since the list is already
        // sorted newest first, the groups also come out newest first.
        val uniqueDates: List<String> = dates.distinct()

        for (date in uniqueDates) {
            groups.add(DateSchedule(date, ArrayList()))
        }
        val gl = groups.size
        // Each group scans the whole list, so items keep their sorted order within a group. The
        // cost grows with the number of groups times the number of items.
        for (j in 0 until gl) {
            for (jj in 0 until decisions.size) {
                if (decisions[jj].date == groups[j].date) {
                    groups[j].schedules.add(decisions[jj])
                }
            }
        }

        return groups
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_historical_decisions
    }

    override fun initViews(savedInstanceState: Bundle?) {
        val container = findViewById<FrameLayout>(R.id.fl_container)
        prepareViewGroup(container)
        val topBar = findViewById<RelativeLayout>(R.id.rl_historical_decisions_top)
        StatusBarHelper.addStatusBarPadding(this, topBar)
        StatusBarHelper.setStatusBarDarkFont(this, true)
        val backButton = findViewById<ImageView>(R.id.iv_historical_decisions_back)
        ClickHelper.setOnClick(backButton, object : ClickHelper.OnClickListener {
            override fun onClick() {
                finish()
            }
        })
        findViewById<RecyclerView>(R.id.recycler_historical_decisions).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = HistoryGroupAdapter(this)
        findViewById<RecyclerView>(R.id.recycler_historical_decisions).adapter = adapter
    }

    override fun initListeners() {
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Reloading here refreshes the list whenever the user returns to this screen.
        loadDecisions()
    }

    private fun loadDecisions() {
        decisions = DecisionRepository.loadHistory()

        if (decisions.size > 0) {
            findViewById<RecyclerView>(R.id.recycler_historical_decisions).visibility = android.view.View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_historical_decisions_empty).visibility = android.view.View.GONE

            val comparator = Comparator<ScheduleItem> { decision1, decision2 ->
                compareDecisionsByDate(this, decision1, decision2)
            }
            // Sorting must happen before grouping, because the group order comes from the order in
            // which dates first appear.
            decisions.sortWith(comparator)
            adapter?.setNewInstance(groupDecisionsByDate(decisions).toMutableList())
        } else {
            findViewById<RecyclerView>(R.id.recycler_historical_decisions).visibility = android.view.View.GONE
            findViewById<LinearLayout>(R.id.ll_historical_decisions_empty).visibility = android.view.View.VISIBLE
        }
    }
}
