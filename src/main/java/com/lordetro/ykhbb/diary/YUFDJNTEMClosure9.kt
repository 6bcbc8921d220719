package com.lordetro.ykhbb.diary

import app.ui.dialog.FeelPickerDialog

class YUFDJNTEMClosure9(private val activity: WriteDiaryActivity) : () -> Unit {
    override fun invoke() {
        FeelPickerDialog(activity).apply {
            setListener(FeelPickedHandler(this@YUFDJNTEMClosure9.activity))
            show()
        }
    }
}
