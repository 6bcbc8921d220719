package com.lordetro.ykhbb.diary

class YUFDJNTEMClosure4x1(private val activity: WriteDiaryActivity) : () -> Unit {
    override fun invoke() {
        activity.onSave()
    }
}
