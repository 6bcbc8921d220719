package com.lordetro.ykhbb.diary

import app.ui.dialog.DiaryStore
import app.dialog.diary.DeleteDiaryDialog

class DeleteConfirmListener(private val activity: WriteDiaryActivity) : DeleteDiaryDialog.DeleteListener {
    override fun delete() {
        WriteDiaryActivity.date?.let { DiaryStore.deleteEntry(it) }
        WriteDiaryActivity.callback?.onResult("delete")
        activity.finish()
    }
}
