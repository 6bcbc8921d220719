/*
 * Runs the same delete steps as DeleteConfirmListener, but as a no-argument function with no
 * confirmation dialog.
 */
package com.lordetro.ykhbb.diary

import app.ui.dialog.DiaryStore

class DeleteDiaryAction(private val activity: WriteDiaryActivity) : () -> Unit {
    override fun invoke() {
        WriteDiaryActivity.diaryBean?.let { DiaryStore.deleteEntry(it) }
        WriteDiaryActivity.listener?.onResult("delete")
        activity.finish()
    }
}
