/*
 * Drives a two-panel number base converter screen. One value view is selected as the input side,
 * and keypad taps build currentInput. Each change is written into that view and converted into the
 * other view through BaseConverter.convertBase, using radices parsed from the two base labels.
 * Which side is the input is kept only in the views' isSelected flags, and updateDisplay and
 * refreshConvertedValues read those flags to pick the direction. Selecting a panel resets the
 * input and limits the keypad to the digits valid for that panel's base.
 */
package com.lordetro.health.activity

import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.ViewUtils
import com.lordetro.ykhbb.base.BaseActivity
import com.zs.weather.season.R
import app.helper.util.ColorHelper
import app.helper.core.SpUtils
import app.helper.core.StatusBarHelper
import app.converter.main.tools.BaseConverter
import app.converter.main.tools.BaseSelectDialog
import app.converter.main.tools.KeypadLayout

/**
 * @Description: 进制转换
 */
class NumberBaseActivity : BaseActivity(){


    /**
     * Created on the first showBaseSelectDialog call and reused after that; only its listener is
     * replaced on each call.
     */
    private var baseSelectDialog: BaseSelectDialog? = null
    /**
     * Stays 0 while the input has no decimal point and becomes 1 once a point is appended; the
     * decimal button appends only when this is 0, and clear, erase and resetInput set it back.
     */
    private var decimalDigits: Int = 0
    /**
     * The order matches the indices of KeypadLayout.LATTER.buttonIds, so letter button i appends
     * hexLetters[i]; for example, index 0 appends "F" and index 5 appends "A".
     */
    private val hexLetters: ArrayList<String> = arrayListOf("F", "E", "D", "C", "B", "A")

    /**
     * Holds the text typed for the selected panel; "0" stands for the empty state, which
     * appendInput replaces instead of extending.
     */
    internal var currentInput = "0"
        set(value) {
            field = value
        }

    override fun initViews(savedInstanceState: Bundle?) {
        this.let { StatusBarHelper.addStatusBarPadding(it, findViewById<RelativeLayout>(R.id.rl_top)) }
        this.let { StatusBarHelper.setStatusBarDarkFont(it, true) }
        SpUtils.put("isFirst",true)
        SpUtils.put("isFirstTool",true)
        findViewById<TextView>(R.id.tv_title).text = "进制转换"

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_top_base).setOnClickListener {
            ViewUtils.runIfNotNullActivity(this, SelectTopBaseAction(this))
        }
        findViewById<TextView>(R.id.tv_down_base).setOnClickListener {
            ViewUtils.runIfNotNullActivity(this, SelectDownBaseAction(this))
        }
        findViewById<TextView>(R.id.tv_top_value).setOnClickListener {
            // Tapping the panel that is already selected returns early, so the input typed for it
            // is kept.
            if (findViewById<TextView>(R.id.tv_top_value).isSelected) {
                return@setOnClickListener
            }
            // resetInput clears both selection flags and the input before this panel is marked
            // selected, and the keypad is then limited to this panel's base.
            resetInput()
            resetValueColors(findViewById<TextView>(R.id.tv_top_base).text.toString())
            findViewById<TextView>(R.id.tv_top_value).isSelected = true
            findViewById<TextView>(R.id.tv_top_value).setTextColor(resources.getColor(R.color.text_selected))

            // resetValueColors gave both views the selected colour, so the other view is dimmed
            // here afterwards.
            findViewById<TextView>(R.id.tv_down_value).setTextColor(ColorHelper.getUnselectedColor(this))
        }
        findViewById<TextView>(R.id.tv_down_value).setOnClickListener {
            if (findViewById<TextView>(R.id.tv_down_value).isSelected) {
                return@setOnClickListener
            }
            resetInput()
            resetValueColors(findViewById<TextView>(R.id.tv_down_base).text.toString())
            findViewById<TextView>(R.id.tv_down_value).isSelected = true
            findViewById<TextView>(R.id.tv_down_value).setTextColor(resources.getColor(R.color.text_selected))

            findViewById<TextView>(R.id.tv_top_value).setTextColor (ColorHelper.getUnselectedColor(this))
        }
    }

    override fun initListeners() {
        // Marks the top panel as the input side and sets its keypad before the key listeners are
        // attached.
        initDefaultState()
        (0..9).forEach { i ->
            findViewById<TextView>(KeypadLayout.CALCULATOR.buttonIds[i]).setOnClickListener {
                appendInput(i.toString())
            }
        }
        (0..5).forEach { i ->
            findViewById<TextView>(KeypadLayout.LATTER.buttonIds[i]).setOnClickListener {
                appendInput(hexLetters[i])
            }
        }
        findViewById<EraseView>(R.id.calc_btn_erase).setOnEraseListener {
            when {
                // When the input is already "0", nothing is removed and the display is only
                // refreshed.
                currentInput == "0" -> {
                    decimalDigits = 0
                    updateDisplay()
                    return@setOnEraseListener
                }
                // Removing a trailing point resets decimalDigits, so the decimal button can add a
                // point again.
                currentInput.endsWith(".") -> decimalDigits = 0
            }
            // Removing the only character leaves an empty string, which updateDisplay turns back
            // into "0"; for example, "7" becomes "" and is shown as "0".
            currentInput = currentInput.substring(0, currentInput.length - 1)
            updateDisplay()
        }
        findViewById<TextView>(R.id.calc_btn_clear).setOnClickListener {
            currentInput = "0"
            decimalDigits = 0
            updateDisplay()
        }
        findViewById<TextView>(R.id.calc_btn_decimal).setOnClickListener {
            // The also block runs on "." before it is appended and increments decimalDigits. When
            // a point is already present, the tap only refreshes the display.
            if (decimalDigits == 0) currentInput += ".".also { decimalDigits++ }
            updateDisplay()
        }




    }

    override fun getLayoutId(): Int {
      return R.layout.activity_number_base
    }

    private fun initDefaultState() {
        findViewById<TextView>(R.id.tv_top_value).isSelected = true
        findViewById<TextView>(R.id.tv_top_value).setTextColor(resources.getColor(R.color.text_selected))
        findViewById<TextView>(R.id.tv_down_value).setTextColor(ColorHelper.getUnselectedColor(this))
        updateButtonStates(findViewById<TextView>(R.id.tv_top_base).text.toString())
    }

    private fun resetValueColors(base: String) {
        findViewById<TextView>(R.id.tv_top_value).setTextColor(resources.getColor(R.color.text_selected))
        findViewById<TextView>(R.id.tv_down_value).setTextColor(resources.getColor(R.color.text_selected))
        updateButtonStates(base)
    }

    /**
     * Maps the text of a base label to a radix used as the conversion source; for example, "十六进制"
     * gives 16, and any text not listed gives 0.
     */
    private fun parseRadix(token: String): Int = when (token) {
        "二进制" -> 2
        "八进制" -> 8
        "十进制" -> 10
        "十六进制" -> 16
        else -> 0
    }
    /**
     * Uses the same label-to-radix mapping, applied to the target side of a conversion.
     */
    private fun parseRadixName(token: String): Int = when (token) {
        "二进制" -> 2
        "八进制" -> 8
        "十进制" -> 10
        "十六进制" -> 16
        else -> 0
    }


    /**
     * Enables and shows at full opacity only the keys valid for the base, and dims the rest to
     * alpha 0.3. Binary keeps 0 and 1, octal keeps 0 to 7, decimal keeps 0 to 9, and hex also
     * enables the six letters. A label that matches none of these leaves the key states unchanged,
     * and the decimal, erase and clear keys are not touched.
     */
    internal fun updateButtonStates(base: String) {
        when (base) {
            "二进制" -> {
                (0..9).forEach { i ->
                    val btn = findViewById<TextView>(KeypadLayout.CALCULATOR.buttonIds[i])
                    if (i == 0 || i == 1) {
                        btn.isEnabled = true; btn.alpha = 1.0f
                    } else {
                        btn.isEnabled = false; btn.alpha = 0.3f
                    }
                }
                (0..5).forEach { i ->
                    val letter = findViewById<TextView>(KeypadLayout.LATTER.buttonIds[i])
                    letter.isEnabled = false; letter.alpha = 0.3f
                }
            }

            "八进制" -> {
                (0..9).forEach { i ->
                    val btn = findViewById<TextView>(KeypadLayout.CALCULATOR.buttonIds[i])
                    if (i == 8 || i == 9) {
                        btn.isEnabled = false; btn.alpha = 0.3f
                    } else {
                        btn.isEnabled = true; btn.alpha = 1.0f
                    }
                }
                (0..5).forEach { i ->
                    val letter = findViewById<TextView>(KeypadLayout.LATTER.buttonIds[i])
                    letter.isEnabled = false; letter.alpha = 0.3f
                }
            }

            "十进制" -> {
                (0..9).forEach { i ->
                    val btn = findViewById<TextView>(KeypadLayout.CALCULATOR.buttonIds[i])
                    btn.isEnabled = true; btn.alpha = 1.0f
                }
                (0..5).forEach { i ->
                    val letter = findViewById<TextView>(KeypadLayout.LATTER.buttonIds[i])
                    letter.isEnabled = false; letter.alpha = 0.3f
                }
            }

            "十六进制" -> {
                (0..9).forEach { i ->
                    val btn = findViewById<TextView>(KeypadLayout.CALCULATOR.buttonIds[i])
                    btn.isEnabled = true; btn.alpha = 1.0f
                }
                (0..5).forEach { i ->
                    val letter = findViewById<TextView>(KeypadLayout.LATTER.buttonIds[i])
                    letter.isEnabled = true; letter.alpha = 1.0f
                }
            }
        }
    }

    /**
     * For each selected panel, writes currentInput into it and then converts into the opposite
     * panel; when neither flag is set, nothing changes.
     */
    private fun updateDisplay() {
        if (findViewById<TextView>(R.id.tv_top_value).isSelected) {
            if (TextUtils.isEmpty(currentInput)) currentInput = "0"
            findViewById<TextView>(R.id.tv_top_value).text = currentInput
            refreshConvertedValues()
        }
        if (findViewById<TextView>(R.id.tv_down_value).isSelected) {
            if (TextUtils.isEmpty(currentInput)) currentInput = "0"
            findViewById<TextView>(R.id.tv_down_value).text = currentInput
            refreshConvertedValues()
        }
    }

    private fun appendInput(text: String) {
        // A lone "0" is replaced, so pressing 5 gives "5" rather than "05". "0." is not equal to
        // "0", so digits typed after the point are appended.
        if (currentInput == "0") currentInput = ""
        currentInput += text
        updateDisplay()
    }

    private fun resetInput() {
        currentInput = "0"
        decimalDigits = 0
        findViewById<TextView>(R.id.tv_top_value).isSelected = false
        findViewById<TextView>(R.id.tv_down_value).isSelected = false
    }

    /**
     * The selected panel's label gives the source radix and the other label the target. For
     * example, with the top panel selected as binary holding "101" and the bottom label set to
     * decimal, convertBase(2, 10, "101") is called and its result goes into the bottom view.
     */
    internal fun refreshConvertedValues() {
        if (findViewById<TextView>(R.id.tv_top_value).isSelected) {
            val fromRadix = parseRadix(findViewById<TextView>(R.id.tv_top_base).text.toString())
            val toRadix = parseRadixName(findViewById<TextView>(R.id.tv_down_base).text.toString())
            val input = findViewById<TextView>(R.id.tv_top_value).text.toString()
            // When the radices are equal or the input is exactly "0", the text is copied unchanged
            // and BaseConverter is not called.
            val result = if (fromRadix == toRadix || input == "0") input else
                BaseConverter.convertBase(fromRadix, toRadix, input)
            findViewById<TextView>(R.id.tv_down_value).text = result
        }
        if (findViewById<TextView>(R.id.tv_down_value).isSelected) {
            val fromRadix = parseRadix(findViewById<TextView>(R.id.tv_down_base).text.toString())
            val toRadix = parseRadixName(findViewById<TextView>(R.id.tv_top_base).text.toString())
            val input = findViewById<TextView>(R.id.tv_down_value).text.toString()
            val result = if (fromRadix == toRadix || input == "0") input else
                BaseConverter.convertBase(fromRadix, toRadix, input)
            findViewById<TextView>(R.id.tv_top_value).text = result
        }
    }

     /**
      * Rebinds the shared dialog's listener to a BaseSelectedHandler built with which and this
      * activity before showing it, so each opening reports to the side that requested it.
      */
     internal fun showBaseSelectDialog(which: String) {
        if (baseSelectDialog == null) {
            baseSelectDialog = BaseSelectDialog(this)
        }
        val dialog = baseSelectDialog
        dialog?.listener = BaseSelectedHandler(which, this)
        dialog?.show()
    }
}
