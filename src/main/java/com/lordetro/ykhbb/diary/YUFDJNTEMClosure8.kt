package com.lordetro.ykhbb.diary

import app.ui.dialog.ImagePickerDialog

class YUFDJNTEMClosure8(private val activity: WriteDiaryActivity) : () -> Unit {
    override fun invoke() {
        ImagePickerDialog(activity).apply {
            setListener(ImagePickedHandler(this@YUFDJNTEMClosure8.activity))
            show()
        }
    }
}
