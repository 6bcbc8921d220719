/*
 * Exposes the activity's onSave as a no-argument function for callback use.
 */
package com.lordetro.ykhbb.diary

class SaveDiaryAction(private val activity: WriteDiaryActivity) : () -> Unit {
    override fun invoke() {
        activity.onSave()
    }
}
