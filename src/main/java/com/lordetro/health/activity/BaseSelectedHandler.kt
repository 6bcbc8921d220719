/*
 * Writes the base picked in the selection dialog into the base label of the top or the bottom row
 * of the number-base screen. If that row's value field is selected, it resets the input to "0" in
 * both value fields and updates the button states for the new base. In either case, the converted
 * values are then refreshed.
 */
package com.lordetro.health.activity

import android.widget.TextView

import com.zs.weather.season.R

import app.converter.main.tools.BaseSelectDialog

/**
 * Listener for unit selection in the dialog.
 */
class BaseSelectedHandler(
    private val which: String,
    private val owner: NumberBaseActivity
) : BaseSelectDialog.OnBaseSelectListener {

    override fun onSelect(type: String) {
        // Any value of which other than "top" or "down" makes the selection do nothing.
        if (which == "top") {
            owner.findViewById<TextView>(R.id.tv_top_base).text = type
            if (owner.findViewById<TextView>(R.id.tv_top_value).isSelected) {
                owner.currentInput = "0"
                owner.findViewById<TextView>(R.id.tv_top_value).text = owner.currentInput
                owner.findViewById<TextView>(R.id.tv_down_value).text = owner.currentInput
                owner.updateButtonStates(type)
            }
            owner.refreshConvertedValues()
        } else if (which == "down") {
            owner.findViewById<TextView>(R.id.tv_down_base).text = type
            if (owner.findViewById<TextView>(R.id.tv_down_value).isSelected) {
                owner.currentInput = "0"
                owner.findViewById<TextView>(R.id.tv_top_value).text = owner.currentInput
                owner.findViewById<TextView>(R.id.tv_down_value).text = owner.currentInput
                owner.updateButtonStates(type)
            }
            owner.refreshConvertedValues()
        }
    }
}
