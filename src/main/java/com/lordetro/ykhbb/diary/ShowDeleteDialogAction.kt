/*
 * Opens a DeleteDiaryDialog whose confirmation goes to DeleteConfirmListener, which deletes the
 * entry and closes the activity.
 */
package com.lordetro.ykhbb.diary

import app.dialog.diary.DeleteDiaryDialog

class ShowDeleteDialogAction(private val activity: WriteDiaryActivity) : () -> Unit {
    override fun invoke() {
        DeleteDiaryDialog(activity).apply {
            setListener(DeleteConfirmListener(this@ShowDeleteDialogAction.activity))
            show()
        }
    }
}
