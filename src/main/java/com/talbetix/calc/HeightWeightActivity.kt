/*
 * Screen that takes a height, lets the user pick centimetres or inches, and on calculate shows a
 * panel of derived weight and body measurements. initViews wires the unit picker and the
 * calculate, reset and back buttons to the companion functions, which receive the activity and
 * work on its views. The chosen unit is kept only as the text of tv_height_unit ("cm" or "in").
 * Both the range check and showResult read that text back, so the picker and reset must keep
 * writing exactly those two strings. Calculating validates the input, hides the keyboard and fills
 * the result panel, and reset hides that panel again.
 */
package com.talbetix.calc

import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import app.dialog.widget.ListPickerDialog
import app.helper.core.ClickHelper
import common.utils.tools.NumberUtils
import app.helper.core.SpUtils
import app.helper.core.StatusBarHelper
import app.util.ViewUtils
import com.lordetro.ykhbb.base.BaseActivity
import com.zs.weather.season.R

class HeightWeightActivity :BaseActivity(){
    override fun getLayoutId(): Int
    = R.layout.activity_height_weight

    override fun initViews(savedInstanceState: Bundle?) {
        // Stores true under the "isFirst" and "isFirstTool" preference keys every time the screen
        // is set up.
        SpUtils.put("isFirst", true)
        SpUtils.put("isFirstTool", true)
        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarHelper.addStatusBarPadding(this, rlTop)
        StatusBarHelper.setStatusBarDarkFont(this, true)
        findViewById<TextView>(R.id.tv_title).text = "最佳身材计算器"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { v: View? ->
            onBackClick(
                this@HeightWeightActivity,
                v
            )
        }
        val rlSelectUnit = findViewById<RelativeLayout>(R.id.rl_select_unit)
        ClickHelper.setOnClick(rlSelectUnit, object : ClickHelper.OnClickListener {
            override fun onClick() {
                ViewUtils.runIfNotNullActivity(this@HeightWeightActivity) {
                    // Picker positions map by index: 0 is 厘米 and writes "cm", 1 is 英寸 and writes
                    // "in"; onCalculateClick and showResult compare against these exact unit
                    // strings.
                    val items = arrayListOf("厘米", "英寸")
                    val dialog = ListPickerDialog(this@HeightWeightActivity, items, "选择单位")
                    dialog.listener = object : ListPickerDialog.OnItemSelectListener { override fun onSelect(position: Int) {
                        // Any other position leaves both labels unchanged.
                        when (position) {
                            0 -> {
                                findViewById<TextView>(R.id.tv_height_unit).text = "cm"
                                findViewById<TextView>(R.id.tv_select_unit).text = "厘米"
                            }

                            1 -> {
                                findViewById<TextView>(R.id.tv_height_unit).text = "in"
                                findViewById<TextView>(R.id.tv_select_unit).text = "英寸"
                            }
                        }
                    } }
                    dialog.show()
                }
            }
        })
        findViewById<TextView>(R.id.bt_js).setOnClickListener { v: View? ->
            onCalculateClick(
                this@HeightWeightActivity, v
            )
        }
        findViewById<TextView>(R.id.tv_reset).setOnClickListener { v: View? ->
            onResetClick(
                this@HeightWeightActivity, v
            )
        }
    }

    override fun initListeners() {
        ViewUtils.prepareViewGroup(this, findViewById<FrameLayout>(R.id.fl_a_container))
    }

    companion object {
        fun onCalculateClick(activity: HeightWeightActivity, view: View?) {
            // The height range is in centimetres; inches are converted first
            val toCm = if (activity.findViewById<TextView>(R.id.tv_height_unit).text == "in") 2.54 else 1.0
            if (activity.findViewById<EditText>(R.id.et_height).text.toString().isEmpty()) {
                Toast.makeText(activity, "条件不足！", Toast.LENGTH_SHORT).show()
            } else if (!NumberUtils.isNumeric(
                    activity.findViewById<EditText>(R.id.et_height).text.toString()
                )
            ) {
                Toast.makeText(activity, "输入的数字不合法！", Toast.LENGTH_SHORT).show()
            } else if (activity.findViewById<EditText>(R.id.et_height).text
                    .toString().toDouble() * toCm < 50 || activity.findViewById<EditText>(R.id.et_height)
                    .text.toString().toDouble() * toCm > 250
            ) {
                Toast.makeText(activity, "请输入正常的身高！", Toast.LENGTH_SHORT).show()
            } else {
                activity.hideKeyboard()
                ViewUtils.runIfNotNullActivity(activity) {
                    activity.showResult()
                }
            }
        }

        /**
         * Returns the screen to its starting state: it hides the result panel, clears the height
         * and restores centimetres in both unit labels, matching picker position 0.
         */
        fun onResetClick(activity: HeightWeightActivity, view: View?) {
            ViewUtils.runIfNotNullActivity(activity) {

                activity.findViewById<ConstraintLayout>(R.id.ll_result).visibility = View.GONE
                activity.findViewById<EditText>(R.id.et_height).setText("")
                activity.findViewById<TextView>(R.id.tv_height_unit).text = "cm"
                activity.findViewById<TextView>(R.id.tv_select_unit).text = "厘米"

            }
        }

        fun onBackClick(activity: HeightWeightActivity, view: View?) {
            activity.finish()
        }
    }

    /**
     * Makes the result panel visible and fills its six fields from the height, each formatted to
     * two decimals with a kg or cm suffix. Example for 170 cm: tv_bz_weight (170−100)×0.9 =
     * 63.00kg, tv_bz_yw 170×0.37 = 62.90cm, tv_bz_xw 170×0.53 = 90.10cm, tv_bz_tw 170×0.54 =
     * 91.80cm, tv_bz_dt 170×0.26+7.8 = 52.00cm, tv_bz_xt 170×0.18 = 30.60cm.
     */
    fun showResult() {
        findViewById<ConstraintLayout>(R.id.ll_result).visibility = View.VISIBLE
        // The six results start empty and are replaced only in the cm or in branch below.
        var bzTz = ""
        var bzYw = ""
        var bzXw = ""
        var bzTw = ""
        var bzDt = ""
        var bzXt = ""
        // Ideal weight and body measurements are derived from the height in centimetres
        if (findViewById<TextView>(R.id.tv_height_unit).text == "cm") {
            bzTz = String.format(
                "%.2f", (findViewById<EditText>(R.id.et_height).text
                    .toString()
                    .toDouble() - 100) * 0.9
            )
            bzYw = String.format(
                "%.2f",
                findViewById<EditText>(R.id.et_height).text.toString().toDouble() * 0.37
            )
            bzXw = String.format(
                "%.2f",
                findViewById<EditText>(R.id.et_height).text.toString().toDouble() * 0.53
            )
            bzTw = String.format(
                "%.2f",
                findViewById<EditText>(R.id.et_height).text.toString().toDouble() * 0.54
            )
            bzDt = String.format(
                "%.2f",
                findViewById<EditText>(R.id.et_height).text.toString().toDouble() * 0.26 +
                        7.8
            )
            bzXt = String.format(
                "%.2f",
                findViewById<EditText>(R.id.et_height).text.toString().toDouble() * 0.18
            )
        } else if (findViewById<TextView>(R.id.tv_height_unit).text == "in") {
            // Inches are converted to centimetres first
            bzTz = String.format(
                "%.2f", (findViewById<EditText>(R.id.et_height).text
                    .toString().toDouble() * 2.54 - 100) * 0.9
            )
            // Uses the same factors as the centimetre branch, applied to height×2.54. For example,
            // 70 in becomes 177.8 cm, which gives 70.02 kg above and 65.79 cm here.
            bzYw = String.format(
                "%.2f", findViewById<EditText>(R.id.et_height).text
                    .toString().toDouble() * 2.54 * 0.37
            )
            bzXw = String.format(
                "%.2f", findViewById<EditText>(R.id.et_height).text
                    .toString().toDouble() * 2.54 * 0.53
            )
            bzTw = String.format(
                "%.2f", findViewById<EditText>(R.id.et_height).text
                    .toString().toDouble() * 2.54 * 0.54
            )
            bzDt = String.format(
                "%.2f", findViewById<EditText>(R.id.et_height).text
                    .toString().toDouble() * 2.54 * 0.26 + 7.8
            )
            bzXt = String.format(
                "%.2f", findViewById<EditText>(R.id.et_height).text
                    .toString().toDouble() * 2.54 * 0.18
            )
        }
        // Weight is labelled kg and the five measurements cm whatever the input unit, because both
        // branches compute in centimetres.
        findViewById<TextView>(R.id.tv_bz_weight).text = "${bzTz}kg"
        findViewById<TextView>(R.id.tv_bz_yw).text = "${bzYw}cm"
        findViewById<TextView>(R.id.tv_bz_xw).text = "${bzXw}cm"
        findViewById<TextView>(R.id.tv_bz_tw).text = "${bzTw}cm"
        findViewById<TextView>(R.id.tv_bz_dt).text = "${bzDt}cm"
        findViewById<TextView>(R.id.tv_bz_xt).text = "${bzXt}cm"
    }

    /**
     * Hides the soft keyboard using the window token of the decor view from peekDecorView, with no
     * extra flags.
     */
    fun hideKeyboard() {
        val view = this.window.peekDecorView()
        val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
