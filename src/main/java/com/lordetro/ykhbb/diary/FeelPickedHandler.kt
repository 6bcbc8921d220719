package com.lordetro.ykhbb.diary

import app.ui.dialog.common.FeelItem
import app.ui.dialog.FeelPickerDialog

class FeelPickedHandler(private val activity: WriteDiaryActivity) : FeelPickerDialog.FeelPickerListener {
    override fun onSelect(bean: FeelItem) {
        WriteDiaryActivity.setFeel(activity, bean)
        WriteDiaryActivity.refreshFeel(activity)
    }
}
