package com.lordetro.health.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.converter.main.tools.KeypadLayout
import com.zs.weather.season.R
import convert.bean.UnitItem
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
class ConvertersTest {

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.click(id: Int) {
        // Advances the main looper one second before each click so earlier delayed work has run,
        // then idles so the click's own posted work runs before any assertion.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Indexes CALCULATOR.buttonIds by the digit itself, so digits(1, 0) types "10".
     */
    private fun Activity.digits(vararg keys: Int) = keys.forEach { click(KeypadLayout.CALCULATOR.buttonIds[it]) }

    /** Hex letters on the keypad: LATTER lists F, E, D, C, B, A. */
    private fun Activity.letter(c: Char) = click(KeypadLayout.LATTER.buttonIds["FEDCBA".indexOf(c)])

    private fun pickBase(id: Int) {
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun numberBaseConvertsBetweenBases() {
        val a = Robolectric.buildActivity(NumberBaseActivity::class.java).setup().get()
        // In the starting decimal base the hex letter keys are disabled; they turn on once the top
        // base is hex.
        assertFalse(a.findViewById<View>(KeypadLayout.LATTER.buttonIds[0]).isEnabled)
        a.digits(1, 0)
        assertEquals("10", a.text(R.id.tv_top_value))
        assertEquals("1010", a.text(R.id.tv_down_value))
        a.click(R.id.calc_btn_decimal)
        a.digits(5)
        // 10.5 in decimal is 1010.1 in binary, because 0.5 is 2^-1.
        assertEquals("1010.1", a.text(R.id.tv_down_value))
        // Two erases remove "5" and then ".", leaving "10".
        a.click(R.id.calc_btn_erase)
        a.click(R.id.calc_btn_erase)
        assertEquals("10", a.text(R.id.tv_top_value))
        a.click(R.id.calc_btn_clear)
        assertEquals("0", a.text(R.id.tv_top_value))

        a.click(R.id.tv_top_base)
        pickBase(R.id.tv_base_16)
        assertEquals("十六进制", a.text(R.id.tv_top_base))
        assertTrue(a.findViewById<View>(KeypadLayout.LATTER.buttonIds[0]).isEnabled)
        a.letter('F')
        a.letter('F')
        // FF hex is 255, which is 11111111 in binary.
        assertEquals("11111111", a.text(R.id.tv_down_value))

        a.click(R.id.tv_down_base)
        pickBase(R.id.tv_base_8)
        // 255 in octal is 377 (3×64 + 7×8 + 7).
        assertEquals("377", a.text(R.id.tv_down_value))

        // Tapping the lower value makes it the input side; in octal the 8 key is off and the 7 key
        // stays on.
        a.click(R.id.tv_down_value)
        assertFalse(a.findViewById<View>(KeypadLayout.CALCULATOR.buttonIds[8]).isEnabled)
        assertTrue(a.findViewById<View>(KeypadLayout.CALCULATOR.buttonIds[7]).isEnabled)
        a.digits(1, 7)
        // 17 octal is 15, shown as F in hex.
        assertEquals("F", a.text(R.id.tv_top_value))
    }

    @Test
    fun temperatureConvertsAndTakesUnitFromUnitSelect() {
        val a = Robolectric.buildActivity(TempConversionActivity::class.java, Intent().putExtra("type", 9)).setup().get()
        assertEquals("温度换算", a.text(R.id.tv_title))
        a.digits(1, 0, 0)
        assertEquals("100", a.text(R.id.tv_top_value))
        // 100 × 9/5 + 32 = 212.0.
        assertEquals("212.0", a.text(R.id.tv_down_value))
        a.click(R.id.calc_btn_erase)
        assertEquals("10", a.text(R.id.tv_top_value))
        a.click(R.id.calc_btn_clear)
        assertEquals("0", a.text(R.id.tv_top_value))

        a.click(R.id.tv_down_select)
        val request = shadowOf(a).nextStartedActivityForResult
        assertEquals(UnitSelectActivity::class.java.name, request.intent.component!!.className)

        val select = Robolectric.buildActivity(UnitSelectActivity::class.java, request.intent).setup().get()
        val list = select.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rcv_unit)
        // Without a measure and layout pass the RecyclerView has no view holders and
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val picked = shadowOf(select).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(select).resultCode)
        assertEquals("开尔文", (picked.getSerializableExtra("YUFDJNTGO") as UnitItem).name)

        // A value is typed before the result arrives, so the new unit must reconvert it: 100 +
        // 273.15 = 373.15.
        a.digits(1, 0, 0)
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, picked)
        assertEquals("开尔文", a.text(R.id.tv_down_select))
        assertEquals("K", a.text(R.id.tv_down_unit))
        assertEquals("373.15", a.text(R.id.tv_down_value))
    }
}
