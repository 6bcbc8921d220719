/*
 * Robolectric tests host TurntableFragment in a bare FragmentActivity and spin its WheelView,
 * expecting one decision saved to DecisionRepository when each spin stops, within three seconds of
 * looper time. Title and option edits made through its dialogs must be stored, since a second host
 * reads them back.
 */
package com.lordetro.ykhbb.history

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.decision.data.store.DecisionRepository
import com.lordetro.ykhbb.history.widget.WheelView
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
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TurntableFragmentTest {
    /**
     * The starting options in sector order; rotateTo counts sectors from 1, so rotateTo(3) lands
     * on KTV and rotateTo(6) on the last entry.
     */
    private val defaults = listOf("徒步登山", "露营", "KTV", "烧烤", "看海", "看电影")

    private fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS)

    private fun host(): View {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = TurntableFragment()
        // commitNow attaches the fragment at once, so its view exists when it is returned.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return fragment.requireView()
    }

    private fun View.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    @Test
    fun startDecidingSavesTheChosenOptionWhenTheWheelStops() {
        val view = host()
        view.findViewById<View>(R.id.tv_turntable_start_deciding).performClick()
        // Nothing is saved while the wheel is still turning.
        assertTrue(DecisionRepository.loadHistory().isEmpty())
        idle(3)
        val saved = DecisionRepository.loadHistory().single()
        val now = DateUtils.dateFields()!!
        assertEquals("晴天做什么", saved.title)
        assertTrue(saved.content in defaults)
        assertEquals("${now[0]}-${now[1]}-${now[2]}", saved.date)
        // The saved date and hour must match the clock's current date and hour.
        assertEquals(now[3], saved.beginHour)
    }

    @Test
    fun wheelStopsOnTheAskedSectorAndIgnoresTurnsWhileSpinning() {
        val wheel = host().findViewById<WheelView>(R.id.wheel_sv_turntable)
        wheel.rotateTo(3)
        // This turn comes while the first spin runs and is dropped, so the first save is KTV, not
        // the fifth option.
        wheel.rotateTo(5)
        idle(3)
        wheel.rotateTo(6)
        idle(3)
        // Turning to the sector the wheel already rests on still saves again, giving a second
        // entry.
        wheel.rotateTo(6)
        idle(3)
        assertEquals(listOf("KTV", "看电影", "看电影"), DecisionRepository.loadHistory().map { it.content })
    }

    @Test
    fun titleAndOptionsAreEditedAndKept() {
        val view = host()
        view.click(R.id.tv_turntable_activity_edit)
        var dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_modify_title).setText("周末去哪")
        dialog.findViewById<View>(R.id.tv_modify_title_confirm).performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertEquals("周末去哪", view.findViewById<TextView>(R.id.tv_turntable_activity).text.toString())

        view.click(R.id.wheel_sv_turntable)
        dialog = ShadowDialog.getLatestDialog()
        val inputs = dialog.findViewById<LinearLayout>(R.id.ll_multi_input)
        // The options dialog has one input per option, prefilled with the current options.
        assertEquals(6, inputs.childCount)
        assertEquals("徒步登山", (inputs.getChildAt(0) as EditText).text.toString())
        for (i in 0 until 6) (inputs.getChildAt(i) as EditText).setText("选项${i + 1}")
        dialog.findViewById<View>(R.id.tv_multi_input_confirm).performClick()
        idle()
        assertFalse(dialog.isShowing)
        view.findViewById<WheelView>(R.id.wheel_sv_turntable).rotateTo(2)
        idle(3)

        // A new host must read the edited title and options from storage.
        val again = host()
        assertEquals("周末去哪", again.findViewById<TextView>(R.id.tv_turntable_activity).text.toString())
        again.findViewById<WheelView>(R.id.wheel_sv_turntable).rotateTo(4)
        idle(3)
        assertEquals(listOf("选项2", "选项4"), DecisionRepository.loadHistory().map { it.content })
        // History is in save order, so index 1 is the second spin, made after the restart.
        assertEquals("周末去哪", DecisionRepository.loadHistory()[1].title)
    }
}
