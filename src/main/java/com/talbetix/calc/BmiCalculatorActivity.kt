/*
 * Runs a BMI calculator screen: it reads height in centimetres and weight from two text fields,
 * checks them, then fills a result panel with the BMI, a reference weight and a category.
 * initViews wires the back, reset and calculate buttons. The calculate handler checks the input in
 * order and, only if every check passes, hides the keyboard and calls showResult. Each method
 * reads the fields again rather than keeping the values in state.
 */
package com.talbetix.calc

import android.annotation.SuppressLint
import android.content.Context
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
import com.lordetro.ykhbb.base.BaseActivity
import com.zs.weather.season.R
import app.util.ViewUtils.prepareViewGroup
import app.util.ViewUtils.runIfNotNullActivity
import app.helper.core.ClickHelper
import common.utils.tools.NumberUtils
import app.helper.core.SpUtils
import app.helper.core.StatusBarHelper
import java.math.BigDecimal
import java.math.RoundingMode

class BmiCalculatorActivity : BaseActivity() {
    /**
     * Hides the soft keyboard using the window token of the decor view, so it works whichever
     * field has focus.
     */
    private fun hideKeyboard() {
        val focusView: View = window.peekDecorView()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(focusView.windowToken, 0)
    }

    /**
     * Stores two boolean flags as true each time the screen is set up, then attaches the click
     * handlers.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        SpUtils.put("isFirst", true)
        SpUtils.put("isFirstTool", true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // Reset hides the result panel and clears both fields, so an old result never sits beside
        // empty input.
        ClickHelper.setOnClick(findViewById<TextView>(R.id.tv_reset), object : ClickHelper.OnClickListener {
            override fun onClick() {
                runIfNotNullActivity {
                    findViewById<ConstraintLayout>(R.id.con_result).visibility = View.GONE
                    findViewById<EditText>(R.id.et_height).setText("")
                    findViewById<EditText>(R.id.et_weight).setText("")
                }
            }
        })
        ClickHelper.setOnClick(findViewById<TextView>(R.id.bt_js), object : ClickHelper.OnClickListener {
            override fun onClick() {
                if (findViewById<EditText>(R.id.et_height).text.toString().isEmpty() || findViewById<EditText>(R.id.et_weight).text.toString().isEmpty()) {
                    Toast.makeText(this@BmiCalculatorActivity, "条件不足！", Toast.LENGTH_SHORT).show()
                } else if (!NumberUtils.isNumeric(findViewById<EditText>(R.id.et_height).text.toString()) || !NumberUtils.isNumeric(
                        findViewById<EditText>(R.id.et_weight).text.toString()
                    )
                ) {
                    Toast.makeText(this@BmiCalculatorActivity, "输入的数字不合法！", Toast.LENGTH_SHORT).show()
                } else if (findViewById<EditText>(R.id.et_height).text.toString()
                        .toDouble() < 50.0 || findViewById<EditText>(R.id.et_height).text.toString()
                        .toDouble() > 300.0
                ) {
                    Toast.makeText(this@BmiCalculatorActivity, "请输入正常的身高！", Toast.LENGTH_SHORT).show()
                } else if (findViewById<EditText>(R.id.et_weight).text.toString()
                        .toDouble() < 0.0 || findViewById<EditText>(R.id.et_weight).text.toString()
                        .toDouble() > 300.0
                ) {
                    Toast.makeText(this@BmiCalculatorActivity, "请输入正常的体重！", Toast.LENGTH_SHORT).show()
                } else {
                    hideKeyboard()
                    runIfNotNullActivity {
                        showResult()
                    }
                }
            }
        })
    }

    override fun initListeners() {
        StatusBarHelper.addStatusBarPadding(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarHelper.setStatusBarDarkFont(this, true)
        findViewById<TextView>(R.id.tv_title).text = "BMI指数计算"
        prepareViewGroup(findViewById<FrameLayout>(R.id.fl_a_container))
    }

    /**
     * Computes BMI as weight divided by the square of height in metres. For example, height 170
     * and weight 65 give 1.7 × 1.7 ≈ 2.89, and 65 / 2.89 rounds to 22.49.
     */
    @SuppressLint("SetTextI18n")
    fun showResult() {
        val conResult = findViewById<ConstraintLayout>(R.id.con_result)
        conResult.visibility = View.VISIBLE
        val heightSquared =
            BigDecimal(findViewById<EditText>(R.id.et_height).text.toString().toDouble() / 100.0).multiply(
                BigDecimal(
                    findViewById<EditText>(R.id.et_height).text.toString()
                        .toDouble() / 100.0
                )
            )
        // Passing a scale of 2 with HALF_UP rounding lets the division finish even when the
        // quotient does not terminate, where a plain BigDecimal divide would throw.
        val bmi = BigDecimal(findViewById<EditText>(R.id.et_weight).text.toString())
            .divide(heightSquared, 2, RoundingMode.HALF_UP)
        findViewById<TextView>(R.id.tv_bmi_value).text = bmi.toString()
        // The reference weight is (height − 100) × 0.9, so height 170 gives 63.00.
        findViewById<TextView>(R.id.tv_bz_weight).text =
            String.format(
                "%.2f",
                (findViewById<EditText>(R.id.et_height).text.toString().toDouble() - 100.0) * 0.9
            )
        // Bands are checked from low to high on the rounded BMI: below 18.5, then 18.5 up to 23,
        // then 23 up to 30, then everything else. A BMI of 22.49 lands in the second band.
        if (bmi.toDouble() < 18.5) {
            findViewById<TextView>(R.id.tv_zk).text = "偏瘦"
            findViewById<TextView>(R.id.tv_jb).text = "低"
            findViewById<TextView>(R.id.tv_hs).text = "你的体型适合当模特"
        } else if (18.5 <= bmi.toDouble() && bmi.toDouble() < 23.0) {
            findViewById<TextView>(R.id.tv_zk).text = "正常"
            findViewById<TextView>(R.id.tv_jb).text = "低"
            findViewById<TextView>(R.id.tv_hs).text = "哇，你的体型好标准"
        } else if (23.0 <= bmi.toDouble() && bmi.toDouble() < 30.0) {
            findViewById<TextView>(R.id.tv_zk).text = "过重"
            findViewById<TextView>(R.id.tv_jb).text = "略高"
            findViewById<TextView>(R.id.tv_hs).text = "您的体型在大唐是标准身材哦"
        } else {
            findViewById<TextView>(R.id.tv_zk).text = "肥胖"
            findViewById<TextView>(R.id.tv_jb).text = "高"
            findViewById<TextView>(R.id.tv_hs).text = "额～自己开心就好！o(π--π)o"
        }
    }

    /**
     * Supplies the layout that BaseActivity inflates before the init methods look up these views.
     */
    override fun getLayoutId() = R.layout.a_bmi_calculator
}
