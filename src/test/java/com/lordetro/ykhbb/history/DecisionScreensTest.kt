/*
 * Robolectric tests seed the decision history and collected activities through their stores, open
 * the history, sunny-activities and details screens, and read what their RecyclerViews show. Rows
 * come from each list's attached children after idling the main looper, so they are the rows laid
 * out on screen, while item totals come from the adapter. The collection is checked across
 * screens: a like set on the list or details screen must be saved, survive a new activity and
 * appear on the list once it resumes.
 */
package com.lordetro.ykhbb.history

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.decision.data.store.ActivityStore
import app.decision.data.store.DecisionRepository
import app.decision.main.data.model.ActivityDetail
import app.decision.main.data.model.ScheduleItem
import app.network.api.idleUntil
import com.zs.weather.season.R
import common.utils.core.DateUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DecisionScreensTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Only attached children are returned, in screen order, which can be fewer than the adapter's
     * items.
     */
    private fun Activity.rows(id: Int) = findViewById<RecyclerView>(id).let { r -> (0 until r.childCount).map { r.getChildAt(it) } }

    /** Rows of the activity list that renderDetails() rebuilds. */
    private fun Activity.details() = (findViewById<LinearLayout>(R.id.ll_sunny_activities_group).getChildAt(0) as RecyclerView)
        .let { r -> (0 until r.childCount).map { r.getChildAt(it) } }

    private fun View.tap(id: Int = View.NO_ID) {
        (if (id == View.NO_ID) this else findViewById(id)).performClick()
        idle()
    }

    @Test
    fun historyIsGroupedByDateNewestFirst() {
        // With nothing saved yet, the empty placeholder shows instead of the list.
        val empty = Robolectric.buildActivity(HistoricalDecisionsActivity::class.java).setup().get()
        assertTrue(empty.shown(R.id.ll_historical_decisions_empty))
        assertFalse(empty.shown(R.id.recycler_historical_decisions))

        val t = DateUtils.getToday()!!
        // Month and day are left unpadded, like the saved date strings, so today's items share one
        // group.
        val today = "${t[0]}-${t[1]}-${t[2]}"
        // Saved out of order: two items today and one on an older date, whose group must come
        // after today's.
        DecisionRepository.saveHistory(listOf(
            ScheduleItem(today, "晴天做什么", "露营", t[0], t[1], t[2], 9, 5, 3),
            ScheduleItem("2023-1-5", "晴天做什么", "烧烤", 2023, 1, 5, 8, 0, 0),
            ScheduleItem(today, "周末去哪", "看海", t[0], t[1], t[2], 18, 30, 0)))
        val a = Robolectric.buildActivity(HistoricalDecisionsActivity::class.java).setup().get()
        idle()
        assertTrue(a.shown(R.id.recycler_historical_decisions))
        assertFalse(a.shown(R.id.ll_historical_decisions_empty))
        val groups = a.rows(R.id.recycler_historical_decisions)
        assertEquals(listOf("今日", "2023-1-5"), groups.map { it.text(R.id.tv_item_card_title) })
        val todays = groups[0].findViewById<RecyclerView>(R.id.rv_item_card_children)
        val items = (0 until todays.childCount).map { todays.getChildAt(it) }
        // Within a day the later time comes first, and the hour is unpadded: 9:05:03 against
        // 18:30:00.
        assertEquals(listOf("18:30:00", "9:05:03"), items.map { it.text(R.id.tv_recycle_history_time) })
        assertEquals(listOf("周末去哪", "看海"), listOf(items[0].text(R.id.tv_recycle_history_title), items[0].text(R.id.tv_recycle_history_content)))
    }

    @Test
    fun historyWithManyDecisionsOnTheSameDatesOpens() {
        val days = listOf(3, 4, 5)
        // 33 items cycle over days 3, 4 and 5, so each date gets 11 items, with the minute set to
        // the index.
        DecisionRepository.saveHistory((0 until 33).map {
            ScheduleItem("2023-1-${days[it % 3]}", "周末去哪", "看海", 2023, 1, days[it % 3], 8, it, 0)
        })
        val a = Robolectric.buildActivity(HistoricalDecisionsActivity::class.java).setup().get()
        idle()
        val list = a.findViewById<RecyclerView>(R.id.recycler_historical_decisions)
        // The adapter count shows all 33 items collapse into 3 date groups.
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals("2023-1-5", a.rows(R.id.recycler_historical_decisions)[0].text(R.id.tv_item_card_title))
    }

    @Test
    fun sunnyActivitiesAreListedByCategoryAndCollected() {
        val controller = Robolectric.buildActivity(SunnyActivitiesActivity::class.java).setup()
        val a = controller.get()
        idle()
        // With nothing collected, the placeholder icon shows in place of the liked list.
        assertTrue(a.shown(R.id.iv_sunny_activities_like))
        assertEquals(listOf("户外运动", "休闲放松", "亲子出游", "美食聚会"), a.rows(R.id.recycler_sunny_activities_left).map { it.text(R.id.tv_selectable_day) })
        assertEquals(listOf("徒步登山", "骑行", "放风筝"), a.details().map { it.text(R.id.tvTitle) })
        // Glide decodes each row's picture in place of the placeholder shape
        idleUntil { a.details().all { it.findViewById<ImageView>(R.id.rivImg).drawable is BitmapDrawable } }

        a.rows(R.id.recycler_sunny_activities_left)[1].tap()
        assertEquals(listOf("露营", "看海", "公园野餐"), a.details().map { it.text(R.id.tvTitle) })

        // Collecting selects the row's icon, shows the liked list and adds the item's name to it;
        // collecting again undoes all three.
        a.details()[1].tap(R.id.ivCollect)
        assertTrue(a.details()[1].findViewById<View>(R.id.ivCollect).isSelected)
        assertTrue(a.shown(R.id.recycler_sunny_activities_like))
        assertEquals(listOf("看海"), a.rows(R.id.recycler_sunny_activities_like).map { it.text(R.id.tv_image_grid) })
        a.details()[1].tap(R.id.ivCollect)
        assertTrue(a.shown(R.id.iv_sunny_activities_like))
        assertFalse(a.details()[1].findViewById<View>(R.id.ivCollect).isSelected)
        // The first row of the second category stays collected for the restart check below.
        a.details()[0].tap(R.id.ivCollect)

        // the liked row survives a restart and opens the details screen
        val b = Robolectric.buildActivity(SunnyActivitiesActivity::class.java).setup().get()
        idle()
        b.rows(R.id.recycler_sunny_activities_like).single().tap()
        val started = shadowOf(b).nextStartedActivity
        assertEquals(SunnyActivitiesDetailsActivity::class.java.name, started.component!!.className)
        assertEquals("露营", (started.getSerializableExtra("sunnyActivitiesDetails") as ActivityDetail).title)
    }

    @Test
    fun detailsScreenTogglesTheCollection() {
        val list = Robolectric.buildActivity(SunnyActivitiesActivity::class.java).setup()
        idle()
        list.get().details()[2].tap()
        val intent = shadowOf(list.get()).nextStartedActivity
        // Pausing lets resume() below stand for returning from the details screen, which is when
        // the list must reread the store.
        list.pause()
        val d = Robolectric.buildActivity(SunnyActivitiesDetailsActivity::class.java, intent).setup().get()
        val root = d.window.decorView
        assertEquals("放风筝", root.text(R.id.iv_sunny_activities_details_title))
        assertEquals("找一片开阔的草地, 把风筝放上蓝天。", root.text(R.id.tv_sunny_activities_details_content))
        root.tap(R.id.tv_sunny_activities_details_collect)
        assertTrue(d.findViewById<View>(R.id.tv_sunny_activities_details_collect).isSelected)
        // The chosen item's id is 103, so the store holds exactly that one entry.
        assertEquals(listOf(103), ActivityStore.loadActivities().map { it.id })
        list.resume()
        idle()
        assertEquals(listOf("放风筝"), list.get().rows(R.id.recycler_sunny_activities_like).map { it.text(R.id.tv_image_grid) })
        assertTrue(list.get().details()[2].findViewById<View>(R.id.ivCollect).isSelected)

        // Uncollecting on the details screen empties the store again.
        root.tap(R.id.tv_sunny_activities_details_collect)
        assertFalse(d.findViewById<View>(R.id.tv_sunny_activities_details_collect).isSelected)
        assertTrue(ActivityStore.loadActivities().isEmpty())
    }
}
