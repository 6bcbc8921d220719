/*
 * Robolectric tests exercise the diary flow. DiaryCalendarFragment and DiaryCalendarActivity show
 * entries by day and open WriteDiaryActivity, which creates, edits and deletes entries in
 * DiaryStore and reports "add" or "delete" to a ResultCallback. save seeds entries straight into
 * DiaryStore. Where a test checks which id a new entry receives, it also sets the "diary_id" value
 * in SpUtils to the highest seeded id. WriteDiaryActivity is opened through its companion start,
 * and the intent it sends is built into the activity. A one-element results list shows the
 * callback ran exactly once.
 */
package com.lordetro.ykhbb.diary

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.helper.core.SpUtils
import app.ui.dialog.DiaryEntry
import app.ui.dialog.DiaryStore
import app.ui.dialog.FeelItem
import app.ui.dialog.ImageItem
import app.ui.dialog.LabeledItem
import app.ui.dialog.ResultCallback
import com.zs.weather.season.R
import common.utils.core.DateUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DiaryTest {
    /**
     * A year, month, day array. It is destructured below and indexed at [2]. The !! throws if
     * DateUtils returns null.
     */
    private val today = DateUtils.getToday()!!
    /**
     * Each test instance starts with an empty list, so earlier tests never leak results.
     */
    private val results = mutableListOf<String?>()
    private val callback = object : ResultCallback {
        override fun onResult(text: String?) { results.add(text) }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun click(view: View) {
        // Advances the looper one second before clicking, so earlier delayed tasks have run.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        view.performClick()
        idle()
    }

    private fun Activity.click(id: Int) = click(findViewById<View>(id))
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Lays out a list and clicks its row. */
    private fun clickRow(list: RecyclerView, position: Int) {
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        click(list.findViewHolderForAdapterPosition(position)!!.itemView)
    }

    private fun pickInDialog(listId: Int, position: Int): Dialog {
        val dialog = ShadowDialog.getLatestDialog()
        clickRow(dialog.findViewById(listId), position)
        return dialog
    }

    private fun host() = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /**
     * Every seeded entry gets title t<id>, content c<id>, weather 阴天, mood 伤心 and picture
     * vip_img_2. It is stored before being returned.
     */
    private fun save(id: Int, date: IntArray, title: String = "t$id") =
        DiaryEntry(id, date, title, "c$id", LabeledItem(R.mipmap.weather_yin, "阴天"),
            FeelItem(R.drawable.vip_feel_0, "伤心"), ImageItem(R.drawable.vip_img_2)).also { DiaryStore.saveEntry(it) }

    /** Opens WriteDiaryActivity the way the app does, through its companion start(). */
    private fun openDiary(entry: DiaryEntry): WriteDiaryActivity {
        val host = host()
        WriteDiaryActivity.start(host, entry, callback)
        // nextStartedActivity removes the intent that start() sent from the host, so the screen is
        // built exactly as the app would launch it.
        val intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(WriteDiaryActivity::class.java, intent).setup().get()
    }

    private fun rows(a: Activity) = a.findViewById<RecyclerView>(R.id.rcv_diary).let {
        it.measure(0, 0); it.layout(0, 0, 1000, 2000)
        // A hidden list counts as zero rows, whatever its adapter holds.
        if (it.visibility == View.VISIBLE) it.adapter!!.itemCount else 0
    }

    private fun View.dayCell(day: Int): View? = if (this is ViewGroup)
        (0 until childCount).firstNotNullOfOrNull { getChildAt(it).dayCell(day) } else takeIf { (it as? TextView)?.text == "$day" }

    private fun DiaryCalendarFragment.startedBy(id: Int): String? {
        click(requireView().findViewById<View>(id))
        // The queue is emptied on each read, so null means this click started nothing.
        return shadowOf(requireActivity()).nextStartedActivity?.component?.className
    }

    @Test
    fun fragmentShowsTodayAndOpensCalendarAndWriting() {
        val fragment = DiaryCalendarFragment()
        // commitNow attaches the fragment synchronously, so its views exist before the idle.
        host().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        val a = fragment.requireActivity()
        val (y, m, d) = today
        assertEquals("$d", a.text(R.id.tv_date))
        assertEquals("/${m}月 ${DateUtils.getWeekDay(y, m, d)}", a.text(R.id.tv_week))
        assertEquals("${y}年${m}月${d}日", a.text(R.id.tv_nyr))
        assertEquals(DiaryCalendarActivity::class.java.name, fragment.startedBy(R.id.iv_cal))
        assertEquals(WriteDiaryActivity::class.java.name, fragment.startedBy(R.id.tv_write_rj))

        // Five entries fill today, so the sixth attempt is refused with a toast and nothing is
        // started.
        for (id in 1..5) save(id, today)
        assertNull(fragment.startedBy(R.id.tv_write_rj))
        assertEquals("同一天内，最多可写5篇日记", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun calendarTurnsMonthsListsChosenDayAndRefreshesAfterWriting() {
        val (y, m) = today
        // Day 1, or day 2 when today is the 1st, so the second entry never shares today's date.
        val day = if (today[2] == 1) 2 else 1
        save(1, today)
        save(2, intArrayOf(y, m, day), "第一天")
        SpUtils.put("diary_id", 2)
        val a = Robolectric.buildActivity(DiaryCalendarActivity::class.java).setup().get()
        assertEquals("${y}年${m}月", a.text(R.id.tv_solar))
        // The calendar opens on today, so only the entry saved for today is listed.
        assertEquals(1, rows(a))

        a.click(R.id.iv_right)
        // One step right, two left, then one right returns to the current month. The expected
        // strings cover the December and January year wraps.
        assertEquals(if (m == 12) "${y + 1}年1月" else "${y}年${m + 1}月", a.text(R.id.tv_solar))
        a.click(R.id.iv_left)
        a.click(R.id.iv_left)
        assertEquals(if (m == 1) "${y - 1}年12月" else "${y}年${m - 1}月", a.text(R.id.tv_solar))
        a.click(R.id.iv_right)

        click(a.findViewById<View>(R.id.calendarView).dayCell(day)!!)
        assertEquals(1, rows(a))
        clickRow(a.findViewById(R.id.rcv_diary), 0)
        val opened = Robolectric.buildActivity(WriteDiaryActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        assertEquals("第一天", opened.text(R.id.et_title))

        a.click(R.id.iv_add)
        val writing = Robolectric.buildActivity(WriteDiaryActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        // The new entry takes the selected day, not today, as the "$day /${m}月" prefix shows.
        assertTrue(writing.text(R.id.tv_date).startsWith("$day /${m}月"))
        writing.findViewById<EditText>(R.id.et_title).setText("新的")
        writing.findViewById<EditText>(R.id.et_content).setText("内容")
        writing.click(R.id.iv_write_diary_save)
        // The calendar lists the new entry without being rebuilt.
        assertEquals(2, rows(a))

        // Three more entries join the two already on that day, reaching the five-entry limit.
        for (id in 10..12) save(id, intArrayOf(y, m, day))
        click(a.findViewById<View>(R.id.calendarView).dayCell(day)!!)
        a.click(R.id.iv_add)
        assertNull(shadowOf(a).nextStartedActivity)
        assertEquals("同一天内，最多可写5篇日记", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun writingNewDiaryPicksWeatherMoodPictureAndSavesWithNextId() {
        save(3, intArrayOf(2020, 1, 1))
        // With id 3 stored and diary_id at 3, the new entry is expected to get id 4.
        SpUtils.put("diary_id", 3)
        val a = openDiary(DiaryEntry(iconIds = today))
        val save = a.findViewById<View>(R.id.iv_write_diary_save)
        // Save stays disabled until both the title and the content are non-empty.
        assertFalse(save.isEnabled)
        a.findViewById<EditText>(R.id.et_title).setText("标题")
        assertFalse(save.isEnabled)
        a.findViewById<EditText>(R.id.et_content).setText("内容")
        assertTrue(save.isEnabled)

        a.click(R.id.ll_select_weather)
        assertFalse(pickInDialog(R.id.rcv_weather, 1).isShowing)
        assertEquals("多云", a.text(R.id.tv_add_weather))
        a.click(R.id.ll_select_feel)
        // The mood dialog reuses the rcv_weather list id. Row 4 gives 恐惧.
        pickInDialog(R.id.rcv_weather, 4)
        assertEquals("恐惧", a.text(R.id.tv_add_feel))
        a.click(R.id.ll_img)
        pickInDialog(R.id.rcv_image, 2)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.iv_select).visibility)

        a.click(R.id.iv_write_diary_save)
        val saved = DiaryStore.loadEntries().single { it.id == 4 }
        assertEquals(listOf("标题", "内容", "多云", "恐惧", R.drawable.vip_img_2),
            listOf(saved.title, saved.content, saved.weather!!.label, saved.label!!.text, saved.attachment!!.resId))
        // The new entry keeps the date array it was opened with.
        assertTrue(saved.iconIds.contentEquals(today))
        assertEquals(listOf<String?>("add"), results)
        assertTrue(a.isFinishing)
    }

    @Test
    fun backWithUnsavedTextAsksBeforeLeaving() {
        val empty = openDiary(DiaryEntry(iconIds = today))
        empty.click(R.id.iv_back)
        // With nothing typed, back finishes the screen without asking.
        assertTrue(empty.isFinishing)

        val a = openDiary(DiaryEntry(iconIds = today))
        a.findViewById<EditText>(R.id.et_title).setText("标题")
        a.findViewById<EditText>(R.id.et_content).setText("内容")
        a.click(R.id.iv_back)
        assertFalse(a.isFinishing)
        // tv_out leaves without saving, so the store stays empty.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_out).performClick()
        assertTrue(a.isFinishing)
        assertTrue(DiaryStore.loadEntries().isEmpty())
    }

    @Test
    fun existingDiaryOpensReadOnlyThenEditKeepsItsIdAndTheNextNewOneTakesAFreeId() {
        save(7, today)
        save(8, today)
        SpUtils.put("diary_id", 8)
        // loadEntries()[0] is expected to be id 7, as the t7 title check confirms.
        val a = openDiary(DiaryStore.loadEntries()[0])
        assertEquals("t7", a.text(R.id.et_title))
        assertEquals(listOf("阴天", "伤心"), listOf(a.text(R.id.tv_add_weather), a.text(R.id.tv_add_feel)))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.iv_select).visibility)
        // An existing entry opens read-only: its title is disabled and the save view is GONE.
        assertFalse(a.findViewById<View>(R.id.et_title).isEnabled)
        assertEquals(View.GONE, a.findViewById<View>(R.id.iv_write_diary_save).visibility)

        a.click(R.id.iv_write_diary_edit)
        assertTrue(a.findViewById<View>(R.id.et_title).isEnabled)
        a.findViewById<EditText>(R.id.et_title).setText("改过")
        a.click(R.id.iv_write_diary_save)
        val saved = DiaryStore.loadEntries().single { it.id == 7 }
        // Editing keeps the entry's id rather than allocating a new one.
        assertEquals(7 to "改过", saved.id to saved.title)
        assertEquals(listOf<String?>("add"), results)

        val next = openDiary(DiaryEntry(iconIds = today))
        next.findViewById<EditText>(R.id.et_title).setText("新的")
        next.findViewById<EditText>(R.id.et_content).setText("内容")
        next.click(R.id.iv_write_diary_save)
        // With ids 7 and 8 taken and diary_id at 8, the next new entry gets 9.
        assertEquals(listOf(7 to "改过", 8 to "t8", 9 to "新的"), DiaryStore.loadEntries().map { it.id to it.title }.sortedBy { it.first })
    }

    @Test
    fun deleteAsksThenRemovesTheDiary() {
        save(1, today)
        save(2, today)
        // Index 1 is the entry with id 2, which is the one expected to be removed.
        val a = openDiary(DiaryStore.loadEntries()[1])
        a.click(R.id.iv_write_diary_delete)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv__delete_diary_delete).performClick()
        assertEquals(listOf(1), DiaryStore.loadEntries().map { it.id })
        assertEquals(listOf<String?>("delete"), results)
        assertTrue(a.isFinishing)
    }

    @Test
    fun diaryScreenRestartedWithoutItsEntryClosesInsteadOfCrashing() {
        val host = host()
        WriteDiaryActivity.start(host, DiaryEntry(iconIds = today), callback)
        WriteDiaryActivity.diaryBean = null // the process was killed: the entry handed over in memory is gone
        val a = Robolectric.buildActivity(WriteDiaryActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // Without its entry the screen finishes during setup instead of throwing.
        assertTrue(a.isFinishing)
    }

    @Test
    fun optionsDialogEditChoiceEnablesEditingWithoutDeleting() {
        save(1, today)
        val a = openDiary(DiaryStore.loadEntries()[0])
        // For a saved entry this click opens the options dialog instead of saving.
        a.click(R.id.iv_write_diary_save)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.iv_edit).performClick()
        assertTrue(a.findViewById<View>(R.id.et_content).isEnabled)
        assertFalse(a.isFinishing)
        // Choosing edit neither deletes the entry nor closes the screen.
        assertEquals(1, DiaryStore.loadEntries().size)
    }
}
