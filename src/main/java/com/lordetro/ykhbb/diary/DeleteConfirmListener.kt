/*
 * On delete confirmation, removes the current entry from DiaryStore, reports "delete" to the
 * registered listener and closes the activity.
 */
package com.lordetro.ykhbb.diary

import app.ui.dialog.DiaryStore
import app.dialog.diary.DeleteDiaryDialog

class DeleteConfirmListener(private val activity: WriteDiaryActivity) : DeleteDiaryDialog.DeleteListener {
    override fun delete() {
        WriteDiaryActivity.diaryBean?.let { DiaryStore.deleteEntry(it) }
        WriteDiaryActivity.listener?.onResult("delete")
        activity.finish()
    }
}
