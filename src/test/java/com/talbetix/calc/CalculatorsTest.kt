/*
 * Drives the three body calculators through Robolectric the way a user would. Each test builds an
 * activity, types into its EditTexts with type, presses the compute or reset view with click, and
 * reads the shown TextViews back as strings. An option row is chosen by clicking its selector
 * first and then calling pickFromList on the list dialog that appears, so the selector click must
 * come before the pick. Refusals are checked through the latest toast text. bmrWith returns a
 * filled BmrActivity that its tests then compute.
 */
package com.talbetix.calc

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialog.widget.SureDialog
import com.zs.weather.season.R
import org.junit.Assert.assertEquals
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
class CalculatorsTest {

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Clicks a view, letting the debounce interval of ClickHelper pass first. */
    private fun Activity.click(id: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        findViewById<View>(id).performClick()
        // Runs whatever the click posted to the main looper, so results, toasts and dialogs exist
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Picks a row of the ListPickerDialog that is showing. */
    private fun pickFromList(position: Int) {
        val dialog = ShadowDialog.getLatestDialog()
        val list = dialog.findViewById<RecyclerView>(R.id.rcv_cly)
        // The list in the dialog has laid out no rows yet. Measuring it and laying it out in a
        // fixed 1000 by 2000 box creates the view holders; without that,
        // findViewHolderForAdapterPosition returns null and the !! throws.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun heightWeightGivesIdealFigureInCentimetresAndInches() {
        val a = Robolectric.buildActivity(HeightWeightActivity::class.java).setup().get()
        a.type(R.id.et_height, "170")
        a.click(R.id.bt_js)
        // Ideal weight for 170 cm is (170 − 100) × 0.9 = 63.00 kg.
        assertEquals("63.00kg", a.text(R.id.tv_bz_weight))
        assertEquals("62.90cm", a.text(R.id.tv_bz_yw))
        assertEquals("52.00cm", a.text(R.id.tv_bz_dt))

        a.click(R.id.rl_select_unit)
        // Row 1 of the unit list switches the height to inches, as the unit label then shows.
        pickFromList(1)
        assertEquals("in", a.text(R.id.tv_height_unit))
        a.type(R.id.et_height, "70")
        a.click(R.id.bt_js)
        // 70 in is 177.8 cm, and (177.8 − 100) × 0.9 = 70.02 kg, so the inch input is converted to
        // centimetres before the same rule applies.
        assertEquals("70.02kg", a.text(R.id.tv_bz_weight))

        // Reset hides the result block, empties the height and puts the unit back to centimetres.
        a.click(R.id.tv_reset)
        assertEquals(View.GONE, a.findViewById<View>(R.id.ll_result).visibility)
        assertEquals("", a.text(R.id.et_height))
        assertEquals("cm", a.text(R.id.tv_height_unit))
    }

    @Test
    fun heightWeightRefusesBadHeights() {
        val a = Robolectric.buildActivity(HeightWeightActivity::class.java).setup().get()
        // One activity is reused for all four inputs: an empty height, an unparseable number, and
        // heights of 40 and 251. Each gives its own toast, and the last two bound the accepted
        // height from both sides.
        for ((input, toast) in listOf("" to "条件不足！", "1.7.0" to "输入的数字不合法！", "40" to "请输入正常的身高！", "251" to "请输入正常的身高！")) {
            a.type(R.id.et_height, input)
            a.click(R.id.bt_js)
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        assertEquals(View.GONE, a.findViewById<View>(R.id.ll_result).visibility)
    }

    @Test
    fun bmiClassifiesAndResets() {
        val a = Robolectric.buildActivity(BmiCalculatorActivity::class.java).setup().get()
        a.type(R.id.et_height, "170")
        // Height stays 170 cm (1.7² = 2.89) while weight changes: 50/2.89 = 17.30, 60/2.89 =
        // 20.76, 75/2.89 = 25.95 and 90/2.89 = 31.14. Each lands in a different class label.
        for ((weight, bmi, cls) in listOf(Triple("50", "17.30", "偏瘦"), Triple("60", "20.76", "正常"),
                Triple("75", "25.95", "过重"), Triple("90", "31.14", "肥胖"))) {
            a.type(R.id.et_weight, weight)
            a.click(R.id.bt_js)
            assertEquals(bmi, a.text(R.id.tv_bmi_value))
            assertEquals(cls, a.text(R.id.tv_zk))
        }
        // The ideal weight depends on height alone, so it keeps the 63.00 of the height-weight
        // screen, here shown without a unit.
        assertEquals("63.00", a.text(R.id.tv_bz_weight))
        a.click(R.id.tv_reset)
        assertEquals(View.GONE, a.findViewById<View>(R.id.con_result).visibility)
        assertEquals("", a.text(R.id.et_weight))
    }

    @Test
    fun bmiRefusesMissingOrBadInput() {
        val a = Robolectric.buildActivity(BmiCalculatorActivity::class.java).setup().get()
        // Each triple holds height, weight and the expected toast; 301 is refused for both height
        // and weight.
        val cases = listOf(
            Triple("170", "", "条件不足！"), Triple("abc", "60", "输入的数字不合法！"),
            Triple("301", "60", "请输入正常的身高！"), Triple("170", "301", "请输入正常的体重！"))
        for ((height, weight, toast) in cases) {
            a.type(R.id.et_height, height)
            a.type(R.id.et_weight, weight)
            a.click(R.id.bt_js)
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
    }

    /**
     * Builds a fresh BmrActivity and fills in height, weight, age and waist. Level and sex are
     * list positions picked through their selectors; null leaves that selector untouched so a
     * missing choice can be tested.
     */
    private fun bmrWith(height: String, weight: String, age: String, waist: String, level: Int?, sex: Int?): BmrActivity {
        val a = Robolectric.buildActivity(BmrActivity::class.java).setup().get()
        a.type(R.id.et_height, height)
        a.type(R.id.et_weight, weight)
        a.type(R.id.et_old, age)
        a.type(R.id.et_yw, waist)
        if (level != null) {
            a.click(R.id.rl_select_dj)
            pickFromList(level)
        }
        if (sex != null) {
            a.click(R.id.rl_select_sex)
            pickFromList(sex)
        }
        return a
    }

    @Test
    fun bmrGivesBodyFatMetabolismAndCalories() {
        val a = bmrWith("170", "60", "30", "80", 1, 0)
        assertEquals("男", a.text(R.id.tv_select_sex))
        a.click(R.id.bt_js)
        assertEquals("16.00%", a.text(R.id.tv_ber_value))
        // The expected values match 10 × 60 + 6.25 × 170 − 5 × 30 + 5 = 1517.50 for a man, and
        // 1517.50 × 1.375 = 2086.56 for level position 1.
        assertEquals("1517.50大卡", a.text(R.id.tv_bmr_value))
        assertEquals("2086.56大卡", a.text(R.id.tv_kll_value))

        // Reset also clears both choices, so retyping the four fields and computing is refused
        // because the activity level is missing.
        a.click(R.id.tv_reset)
        assertEquals(View.GONE, a.findViewById<View>(R.id.ll_result).visibility)
        assertEquals("", a.text(R.id.tv_select_sex))
        a.type(R.id.et_height, "170")
        a.type(R.id.et_weight, "60")
        a.type(R.id.et_old, "30")
        a.type(R.id.et_yw, "80")
        a.click(R.id.bt_js)
        assertEquals("请选择运动等级！", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun bmrTakesAWaistAboveOneHundredCentimetres() {
        val a = bmrWith("180", "100", "40", "110", 0, 0)
        a.click(R.id.bt_js)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ll_result).visibility)
        assertEquals("28.00%", a.text(R.id.tv_ber_value))
        // 10 × 100 + 6.25 × 180 − 5 × 40 + 5 = 1930.00. A waist of 110 cm is accepted and gives
        // 28.00% body fat.
        assertEquals("1930.00大卡", a.text(R.id.tv_bmr_value))
    }

    @Test
    fun bmrChecksEachFieldAndNegativeBodyFat() {
        // Each row holds height, weight, age, waist and the expected toast, with exactly one field
        // wrong: empty, unparseable, height 40, weight 0, age 151 or waist 301.
        val cases = listOf(
            arrayOf("", "60", "30", "80", "条件不足！"), arrayOf("x", "60", "30", "80", "输入的数字不合法！"),
            arrayOf("40", "60", "30", "80", "请输入正常的身高！"), arrayOf("170", "0", "30", "80", "请输入正常的体重！"),
            arrayOf("170", "60", "151", "80", "请输入正常的年龄！"), arrayOf("170", "60", "30", "301", "请输入正常的腰围！"))
        for (c in cases) {
            // Level 0 and sex position 1 are both picked, so only the bad field can cause the
            // refusal.
            val a = bmrWith(c[0], c[1], c[2], c[3], 0, 1)
            a.click(R.id.bt_js)
            assertEquals(c[4], ShadowToast.getTextOfLatestToast())
        }
        // All fields are valid, but no sex is chosen.
        val noSex = bmrWith("170", "60", "30", "80", 0, null)
        noSex.click(R.id.bt_js)
        assertEquals("请选择性别！", ShadowToast.getTextOfLatestToast())

        // A 60 cm waist with these inputs gives a negative body fat. The activity answers this
        // with a SureDialog instead of a result.
        val thin = bmrWith("170", "60", "30", "60", 0, 0)
        thin.click(R.id.bt_js)
        assertTrue(ShadowDialog.getLatestDialog() is SureDialog)
        assertEquals(View.GONE, thin.findViewById<View>(R.id.ll_result).visibility)
    }
}
