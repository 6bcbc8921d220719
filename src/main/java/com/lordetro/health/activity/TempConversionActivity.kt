/*
 * Converts a temperature typed on an on-screen keypad from the unit in the top row to the unit in
 * the bottom row. Keypad taps go to a CalculatorDisplay. Its display callback writes the top
 * value, splits it into integerPart and decimalPart, and calls updateResult. updateResult passes
 * the two row labels and the value to convertValue and writes the formatted result to the bottom
 * row. The unit pickers are launched for a result and overwrite the row labels, so the label text
 * is the key that convertValue matches on. The row defaults and conversion apply only when the
 * "type" extra is 9.
 */
package com.lordetro.health.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.ViewUtils
import convert.bean.UnitItem
import com.lordetro.ykhbb.base.BaseActivity
import com.zs.weather.season.R
import java.math.BigDecimal
import java.text.NumberFormat
import app.helper.core.ClickHelper
import app.helper.core.SpUtils
import app.helper.core.StatusBarHelper
import app.converter.main.tools.CalculatorDisplay
import app.converter.main.tools.KeypadLayout
import app.converter.main.tools.TemperatureConverter

class TempConversionActivity : BaseActivity() {

    /**
     * Read from the "type" intent extra in initViews and passed on to the unit picker; only the
     * value 9 sets the Celsius/Fahrenheit labels and enables conversion.
     */
    private var currentType = 0
    private var presenter: CalculatorDisplay? = null
    /**
     * Digits before and after the dot of the current top value, refreshed on each display update
     * and read by onDigitClick only to cap input length.
     */
    private var integerPart = ""
    private var decimalPart = ""

    /**
     * Sent with each unit picker launch so onActivityResult knows whether to update the top row or
     * the bottom row.
     */
    private val upRequestCode = 0x1001
    private val downRequestCode = 0x1002


    private val converter = TemperatureConverter()
    /**
     * Created for the default locale, so the bottom value may show that locale's grouping and
     * decimal separators.
     */
    private val numberFormat: NumberFormat = NumberFormat.getInstance()

    // layout resource id
    override fun getLayoutId(): Int = R.layout.activity_temp_conversion

    override fun initViews(savedInstanceState: Bundle?) {
        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarHelper.addStatusBarPadding(this, rlTop)
        StatusBarHelper.setStatusBarDarkFont(this, true)
        SpUtils.put("isFirst",true)
        SpUtils.put("isFirstTool",true)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackClick(it) }
        // 获取传入的类型
        currentType = intent.getIntExtra("type", 0)

        // 根据类型设置标题
        if (currentType == 9) {
            findViewById<TextView>(R.id.tv_title).text = "温度换算"
            findViewById<TextView>(R.id.tv_top_select).text = "摄氏度"
            findViewById<TextView>(R.id.tv_top_unit).text = "°C"
            findViewById<TextView>(R.id.tv_down_select).text = "华氏度"
            findViewById<TextView>(R.id.tv_down_unit).text = "°F"
        }

        // 点击事件处理
        ClickHelper.setOnClick(findViewById<TextView>(R.id.tv_top_select), object : ClickHelper.OnClickListener {
            override fun onClick() {
                ViewUtils.runIfNotNullActivity(this@TempConversionActivity) {
                    val intent = Intent(this@TempConversionActivity,UnitSelectActivity::class.java)
                    intent.putExtra("unitType", currentType)
                    startActivityForResult(intent, upRequestCode)
                }
            }
        })
        ClickHelper.setOnClick(findViewById<TextView>(R.id.tv_down_select), object : ClickHelper.OnClickListener {
            override fun onClick() {
                ViewUtils.runIfNotNullActivity(this@TempConversionActivity) {
                    val intent = Intent(this@TempConversionActivity,UnitSelectActivity::class.java)
                    intent.putExtra("unitType", currentType)
                    startActivityForResult(intent, downRequestCode)
                }
            }
        })
        presenter = CalculatorDisplay()
        presenter?.setListener(object : CalculatorDisplay.DisplayListener {
            override fun onDisplayUpdated(displayString: String?) {
                displayString?.let {
                    // Commas are stripped so the top text parses as a BigDecimal later, for
                    // example "1,234.5" becomes "1234.5".
                    var pure = it.replace(",", "")
                    findViewById<TextView>(R.id.tv_top_value).text = pure
                    var pureStr = findViewById<TextView>(R.id.tv_top_value).text.toString()
                    // The test is greater than 0, so a leading dot counts as no dot: ".5" sets
                    // integerPart to ".5" and decimalPart to "".
                    if (pureStr.indexOf(".")> 0){
                        val dotIndex = pureStr.indexOf(".")
                        integerPart = pureStr.substring(0, dotIndex)
                        decimalPart = pureStr.substring(dotIndex + 1)
                    }else{
                        integerPart = pureStr
                        decimalPart = ""
                    }
                    updateResult()
                }
            }

            override fun onHistoryUpdated(exactString: String?) {
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            // The picker returns its choice as a serializable UnitItem; its name becomes the row
            // label that convertValue dispatches on.
            val unitItem = data.getSerializableExtra("YUFDJNTGO") as UnitItem
            if (requestCode == upRequestCode && resultCode == RESULT_OK) {
                findViewById<TextView>(R.id.tv_top_select).text = unitItem.name
                findViewById<TextView>(R.id.tv_top_unit).text = unitItem.unit
                updateResult()
            } else if (requestCode == downRequestCode && resultCode == RESULT_OK) {
                findViewById<TextView>(R.id.tv_down_select).text = unitItem.name
                findViewById<TextView>(R.id.tv_down_unit).text = unitItem.unit
                updateResult()
            }
        }
    }
    /**
     * 统一换算方法
     * @param fromUnit 源单位标识
     * @param toUnit 目标单位标识
     * @param value 源数值
     * @return 转换后的数值
     */
    fun convertValue(fromUnit: String, toUnit: String, value: String): BigDecimal {
        // Kelvin is the pivot: the source unit is converted to Kelvin, then Kelvin to the target
        // unit. An unmatched source label leaves this at zero, and an unmatched target label
        // returns the Kelvin value itself.
        var kelvinValue = BigDecimal.ZERO

        // 相同单位直接返回
        if (fromUnit == toUnit) {
            // Matching labels skip the converter and only parse the text.
            return BigDecimal(value)
        }

        // 转换源单位到开尔文（基准单位）
        when (fromUnit) {
            "摄氏度" -> kelvinValue = converter.celsiusToKelvin(value)
            "华氏度" -> kelvinValue = converter.fahrenheitToKelvin(value)
            "开尔文" -> kelvinValue = BigDecimal(value)
            "兰氏度" -> kelvinValue = converter.rankineToKelvin(value)
            "列氏度" -> kelvinValue = converter.reaumurToKelvin(value)
        }

        // 转换开尔文到目标单位
        val resultValue = when (toUnit) {
            "摄氏度" -> converter.kelvinToCelsius(kelvinValue)
            "华氏度" -> converter.kelvinToFahrenheit(kelvinValue)
            "开尔文" -> kelvinValue
            "兰氏度" -> converter.kelvinToRankine(kelvinValue)
            "列氏度" -> converter.kelvinToReaumur(kelvinValue)
            else -> kelvinValue
        }
        return resultValue

    }

    override fun initListeners() {
        // 数字按钮
        for (i in 0..9) {
            // buttonIds is indexed by digit, so the index i is both the button position and the
            // digit it enters.
            val digitBtn = findViewById<TextView>(KeypadLayout.CALCULATOR.buttonIds[i])
            digitBtn.setOnClickListener { onDigitClick(i, it) }
        }

        // 退格按钮
        findViewById<EraseView>(R.id.calc_btn_erase).setOnEraseListener { onEraseClick() }
        // 清空按钮
        findViewById<TextView>(R.id.calc_btn_clear).setOnClickListener { onClearClick(it) }
        // 小数点按钮
        findViewById<TextView>(R.id.calc_btn_decimal).setOnClickListener { onDecimalClick(it) }
    }

    // 返回按钮点击
    fun onBackClick(view: View) {
        finish()
    }

    // 清空按钮点击
    fun onClearClick(view: View) {
        presenter?.clearAll()
    }

    // 退格键点击
    fun onEraseClick() {
        presenter?.backspace()
    }

    // 小数点点击
    fun onDecimalClick(view: View) {
        presenter?.inputDecimalPoint()
    }

    // 数字按钮点击
    fun onDigitClick(digit: Int, view: View) {
        Log.e("digitBtn ","integerStr=" + integerPart + "--decimalStr=" + decimalPart)
        // With a dot and an integer part of at most 10 characters, decimal input stops at 10
        // digits, so "1.1234567890" ignores further digits. Without a dot, integer input stops at
        // 10 digits, so "1234567890" ignores further digits. The parts come from the last display
        // update, before this digit is added.
        if (findViewById<TextView>(R.id.tv_top_value).text.toString().indexOf(".") > 0){
            if (integerPart.length <= 10){
                if (decimalPart.length > 9){
                    return
                }
            }
        }else{
            if (integerPart.length > 9){
                return
            }
        }
        // Digits that pass the limits go to the presenter, which calls onDisplayUpdated with the
        // new text.
        presenter?.appendDigit(digit)
    }


    private fun updateResult() {
        val fromValue = findViewById<TextView>(R.id.tv_top_value).text.toString()
        var converted : BigDecimal?= null
        // For any other type, converted stays null and the bottom value keeps its previous text.
        if (currentType == 9) {
            converted  = convertValue(
                findViewById<TextView>(R.id.tv_top_select).text.toString(),
                findViewById<TextView>(R.id.tv_down_select).text.toString(), fromValue
            )
        }
        converted?.let {
            var strValue = it.toString().replace(",","")
            var strInteger : String
            var strDecimal : String
            // Splits the plain BigDecimal string the same way as the display callback, so the
            // lengths can be checked against the size limits.
            if (strValue.indexOf(".") > 0){
                val dotIndex = strValue.indexOf(".")
                strInteger = strValue.substring(0, dotIndex)
                strDecimal = strValue.substring(dotIndex + 1)
            }else{
                strInteger = strValue
                strDecimal = ""
            }

            // Results with more than 8 integer digits or more than 10 decimal digits are shown as
            // Double text, so 1234567890.5 prints as "1.2345678905E9". Other results are formatted
            // with up to 10 fraction digits, so 212.0 prints as "212".
            if (strInteger.length > 8 || strDecimal.length > 10){
                findViewById<TextView>(R.id.tv_down_value).text = it.toDouble().toString()
            }else{
                numberFormat?.maximumFractionDigits = 10
                findViewById<TextView>(R.id.tv_down_value).text = numberFormat?.format(it).toString()
            }
        }
    }
}
