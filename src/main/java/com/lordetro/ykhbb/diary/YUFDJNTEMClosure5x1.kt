package com.lordetro.ykhbb.diary

import app.dialog.diary.DeleteDiaryDialog

class YUFDJNTEMClosure5x1(private val activity: WriteDiaryActivity) : () -> Unit {
    override fun invoke() {
        DeleteDiaryDialog(activity).apply {
            setListener(DeleteConfirmListener(this@YUFDJNTEMClosure5x1.activity))
            show()
        }
    }
}
