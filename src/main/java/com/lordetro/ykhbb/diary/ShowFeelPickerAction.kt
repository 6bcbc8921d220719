/*
 * Opens a FeelPickerDialog and registers FeelPickedHandler, so the chosen feel is stored on the
 * activity and shown there.
 */
package com.lordetro.ykhbb.diary

import app.ui.dialog.FeelPickerDialog

class ShowFeelPickerAction(private val activity: WriteDiaryActivity) : () -> Unit {
    override fun invoke() {
        FeelPickerDialog(activity).apply {
            setListener(FeelPickedHandler(this@ShowFeelPickerAction.activity))
            show()
        }
    }
}
