/*
 * Receives the feel chosen in FeelPickerDialog, stores it on the activity, then calls showFeel to
 * display it.
 */
package com.lordetro.ykhbb.diary

import app.ui.dialog.FeelItem
import app.ui.dialog.FeelPickerDialog

class FeelPickedHandler(private val activity: WriteDiaryActivity) : FeelPickerDialog.FeelPickerListener {
    override fun onSelect(bean: FeelItem) {
        activity.feel = bean
        activity.showFeel()
    }
}
