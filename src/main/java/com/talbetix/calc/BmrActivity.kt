/*
 * Runs a calculator screen that collects height, weight, age, waist, sex and activity level,
 * validates them in a click handler and then shows a body-fat percentage, a basal metabolic rate
 * and a daily calorie figure. The activity picker writes activityLevel directly, and sex is held
 * in a field that both the validation and calculate read; both fields start at -1 to mean nothing
 * is chosen yet. Clicking the calculate button checks, in order, that every field is filled,
 * numeric and in range, that both selections are made and that the waist-based fat mass is not
 * negative. It returns at the first failure with a toast or a dialog. calculate re-reads every
 * EditText itself rather than taking values from the click handler.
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

import com.lordetro.ykhbb.base.BaseActivity
import com.zs.weather.season.R

import java.math.BigDecimal

import app.util.ViewUtils.prepareViewGroup
import app.util.ViewUtils.runIfNotNullActivity
import app.dialog.widget.SureDialog
import app.dialog.widget.ListPickerDialog
import app.helper.core.StatusBarHelper
import app.helper.core.ClickHelper
import common.utils.tools.NumberUtils
import app.helper.core.SpUtils

class BmrActivity : BaseActivity() {
    // layout resource id
    override fun getLayoutId() = R.layout.activity_bmr

    /**
     * -1 means no sex is chosen, and the calculate button refuses to proceed while it is -1.
     * calculate only branches on 0 and 1, so any other value leaves the body-fat text empty and
     * BMR at zero.
     */
    internal var sex = -1 // 性别
    /**
     * Holds the index the picker returned, 0 to 4, which calculate maps to a multiplier. -1 means
     * not chosen, and the calculate button rejects it.
     */
    internal var activityLevel = -1 // 运动量等级
    override fun initViews(savedInstanceState: Bundle?) {
        // Stores true under two keys through SpUtils each time the views are initialised, not only
        // on the first launch.
        SpUtils.put("isFirst", true)
        SpUtils.put("isFirstTool", true)
        StatusBarHelper.addStatusBarPadding(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarHelper.setStatusBarDarkFont(this, true)
        findViewById<TextView>(R.id.tv_title).text = "健康指数计算器"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        ClickHelper.setOnClick(findViewById<RelativeLayout>(R.id.rl_select_dj), object : ClickHelper.OnClickListener {
            override fun onClick() {
                runIfNotNullActivity(this@BmrActivity) {
                    // The order of these five entries is what calculate relies on: position 0 gets
                    // multiplier 1.2 and position 4 gets 1.9, so reordering or inserting an entry
                    // changes every calorie result.
                    val list = arrayListOf(
                        "无运动习惯者/久坐族",
                        "轻度运动者/每周1至3天运动",
                        "中度运动者/每周3至5天运动",
                        "激烈运动者/每周6至7天运动",
                        "超激烈运动者/体力活工作/每天训练2次"                    )
                    val dialog = ListPickerDialog(this@BmrActivity, list, "运动量等级")
                    dialog.listener = object : ListPickerDialog.OnItemSelectListener {
                        override fun onSelect(position: Int) {
                            // The label and activityLevel both come from the same position, so the
                            // shown text always matches the multiplier that calculate uses.
                            findViewById<TextView>(R.id.tv_select_dj).text = list[position]
                            activityLevel = position
                        }
                    }
                    dialog.show()
                }
            }
        })
        ClickHelper.setOnClick(findViewById<RelativeLayout>(R.id.rl_select_sex), object : ClickHelper.OnClickListener {
            override fun onClick() {
                runIfNotNullActivity(
                    this@BmrActivity,
                    SelectSexAction(this@BmrActivity)
                )
            }
        })

        ClickHelper.setOnClick(findViewById<TextView>(R.id.bt_js), object : ClickHelper.OnClickListener {
            override fun onClick() {
                // Emptiness is checked before numeric format, so an empty field gives the
                // insufficient-conditions toast rather than the invalid-number one.
                if (findViewById<EditText>(R.id.et_height).text.toString().isNotEmpty() && findViewById<EditText>(R.id.et_weight).text.toString()
                        .isNotEmpty() && findViewById<EditText>(R.id.et_old).text.toString()
                        .isNotEmpty() && findViewById<EditText>(R.id.et_yw).text.toString()
                        .isNotEmpty()
                ) {
                    if (NumberUtils.isNumber(findViewById<EditText>(R.id.et_height).text.toString()) && NumberUtils.isNumber(findViewById<EditText>(R.id.et_weight).text.toString()) && NumberUtils.isNumber(findViewById<EditText>(R.id.et_old).text.toString()) && NumberUtils.isNumber(findViewById<EditText>(R.id.et_yw).text.toString())) {
                        // Bounds differ per field: height must be 50 to 300 inclusive, weight and
                        // waist above 0 and at most 300, and age 0 to 150. The first failing field
                        // shows its own toast and stops.
                        if (findViewById<EditText>(R.id.et_height).text.toString().toDouble() < 50 || findViewById<EditText>(R.id.et_height).text.toString()
                                .toDouble() > 300
                        ) {
                            Toast.makeText(this@BmrActivity, "请输入正常的身高！", Toast.LENGTH_SHORT).show()
                            return
                        }

                        if (findViewById<EditText>(R.id.et_weight).text.toString().toDouble() <= 0 || findViewById<EditText>(
                                R.id.et_weight
                            ).text.toString().toDouble() > 300
                        ) {
                            Toast.makeText(this@BmrActivity, "请输入正常的体重！", Toast.LENGTH_SHORT).show()
                            return
                        }

                        if (findViewById<EditText>(R.id.et_old).text.toString()
                                .toDouble() < 0 || findViewById<EditText>(R.id.et_old).text.toString()
                                .toDouble() > 150
                        ) {
                            Toast.makeText(this@BmrActivity, "请输入正常的年龄！", Toast.LENGTH_SHORT)
                                .show()
                            return
                        }

                        if (findViewById<EditText>(R.id.et_yw).text.toString().toDouble() <= 0 || findViewById<EditText>(
                                R.id.et_yw
                            ).text.toString().toDouble() > 300
                        ) {
                            Toast.makeText(this@BmrActivity, "请输入正常的腰围！", Toast.LENGTH_SHORT)
                                .show()
                            return
                        }

                        // Selections are checked only after every numeric check passes, with
                        // activity level checked before sex.
                        if (activityLevel == -1) {
                            Toast.makeText(this@BmrActivity, "请选择运动等级！", Toast.LENGTH_SHORT).show()
                            return
                        }

                        if (sex == -1) {
                            Toast.makeText(this@BmrActivity, "请选择性别！", Toast.LENGTH_SHORT).show()
                            return
                        }

                        // The keyboard is hidden before the fat-mass check, so it is also hidden
                        // when that check fails and the dialog appears.
                        hideKeyboard()

                        // Fat mass is computed here with the same coefficients calculate uses, and
                        // a negative result stops before any result is shown. For example, sex 0,
                        // waist 60 and weight 70 give 44.4 - 50.48 = -6.08, which shows
                        // SureDialog.
                        when (sex) {
                            0 -> {
                                //                          0.74*参赛者腰围（CM）-（0.082*参赛者体重（KG）+44.74）
                                if (findViewById<EditText>(R.id.et_yw).text.toString()
                                        .toDouble() * 0.74 - (findViewById<EditText>(R.id.et_weight).text.toString()
                                        .toDouble() * 0.082 + 44.74) < 0
                                ) {
                                    SureDialog(this@BmrActivity).show()
                                    return
                                }
                            }
                            1 -> {
                                //                            0.74*参赛者腰围（CM）-（0.082*参赛者体重（KG）+34.89）>0


                                if (findViewById<EditText>(R.id.et_yw).text.toString()
                                        .toDouble() * 0.74 - (findViewById<EditText>(R.id.et_weight).text.toString()
                                        .toDouble() * 0.082 + 34.89) < 0
                                ) {
                                    SureDialog(this@BmrActivity).show()
                                    return
                                }
                            }
                        }

                        runIfNotNullActivity(this@BmrActivity, CalculateAction(this@BmrActivity))
                    } else {
                        Toast.makeText(this@BmrActivity, "输入的数字不合法！", Toast.LENGTH_SHORT).show()
                        return
                    }

                } else {
                    Toast.makeText(this@BmrActivity, "条件不足！", Toast.LENGTH_SHORT).show()
                }
            }
        })

        findViewById<TextView>(R.id.tv_reset).setOnClickListener {
            runIfNotNullActivity(
                this@BmrActivity,
                ResetFormAction(this@BmrActivity)
            )
        }
    }


    internal fun calculate() {
        findViewById<ConstraintLayout>(R.id.ll_result).visibility = View.VISIBLE
        var ber = ""
        var bmr = 0.0
        when (sex) {
            0 -> {
                // ber计算公式
                //0.74*参赛者腰围（CM）-（0.082*参赛者体重（KG）+44.74）
                val fatMass =
                    findViewById<EditText>(R.id.et_yw).text.toString()
                        .toDouble() * 0.74 - (findViewById<EditText>(R.id.et_weight).text.toString()
                        .toDouble() * 0.082 + 44.74)
                // Fat mass is divided by weight and rounded to two decimals before the
                // multiplication by 100, so the percentage only ever has whole units. For example,
                // waist 90 and weight 70 give 66.6 - 50.48 = 16.12, and 16.12 / 70 = 0.2303 rounds
                // to 0.23, which shows as 23.00%.
                ber =
                    BigDecimal(fatMass).divide(BigDecimal(findViewById<EditText>(R.id.et_weight).text.toString()), 2, BigDecimal.ROUND_HALF_UP)
                        .multiply(BigDecimal(100)).toString()

                // Sex 0 uses 10 per kg plus 6.25 per cm minus 5 per year plus 5. For example,
                // weight 70, height 175 and age 30 give 700 + 1093.75 - 150 + 5 = 1648.75.
                bmr =
                    findViewById<EditText>(R.id.et_weight).text.toString()
                        .toDouble() * 10 + findViewById<EditText>(R.id.et_height).text.toString()
                        .toDouble() * 6.25 - findViewById<EditText>(R.id.et_old).text.toString()
                        .toDouble() * 5 + 5
            }
            1 -> {
                // ber计算公式
                //0.74*参赛者腰围（CM）-（0.082*参赛者体重（KG）+34.89）>0
                val fatMass =
                    findViewById<EditText>(R.id.et_yw).text.toString()
                        .toDouble() * 0.74 - (findViewById<EditText>(R.id.et_weight).text.toString()
                        .toDouble() * 0.082 + 34.89)
                // Same rounding as the sex 0 branch; only the 34.89 constant in fat mass differs,
                // which makes the result larger for the same waist and weight.
                ber =BigDecimal(fatMass).divide(BigDecimal(findViewById<EditText>(R.id.et_weight).text.toString()), 2, BigDecimal.ROUND_HALF_UP)
                    .multiply(BigDecimal(100)).toString()
                // Same as the sex 0 branch except the constant is -161 instead of +5, so identical
                // inputs give 166 less: 1482.75 for the earlier example.
                bmr =
                    findViewById<EditText>(R.id.et_weight).text.toString()
                        .toDouble() * 10 + findViewById<EditText>(R.id.et_height).text.toString()
                        .toDouble() * 6.25 - findViewById<EditText>(R.id.et_old).text.toString()
                        .toDouble() * 5 - 161
            }
        }
        // kll计算公式
        val kll: Double = when (activityLevel) {
            // Multiplies BMR by the activity factor. With BMR 1648.75 and level 1, 1648.75 * 1.375
            // shows as 2267.03 after formatting; any level outside 0 to 4 yields 0.0.
            0 -> bmr * 1.2
            1 -> bmr * 1.375
            2 -> bmr * 1.55
            3 -> bmr * 1.725
            4 -> bmr * 1.9
            else -> 0.0
        }



        // If sex was neither 0 nor 1, ber is still empty and only the percent sign appears.
        findViewById<TextView>(R.id.tv_ber_value).text = "${ber}%"
        // String.format without a locale uses the device default, so the decimal separator follows
        // the device setting.
        findViewById<TextView>(R.id.tv_bmr_value).text = "${String.format("%.2f",bmr)}大卡"
        findViewById<TextView>(R.id.tv_kll_value).text = "${String.format("%.2f",kll)}大卡"
    }


    override fun initListeners() {
        val fl_a_container = findViewById<FrameLayout>(R.id.fl_a_container)
        // Hands the container with id fl_a_container to prepareViewGroup each time listeners are
        // set up.
        prepareViewGroup(fl_a_container)
    }


    internal fun hideKeyboard(){
        // peekDecorView returns the decor view without creating it, and that view's window token
        // identifies which window's keyboard to close.
        val view=window.peekDecorView()
        val imm:InputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager //获得系统级的输入法服务
        imm.hideSoftInputFromWindow(view.windowToken,0)  //强制隐藏
    }
}
