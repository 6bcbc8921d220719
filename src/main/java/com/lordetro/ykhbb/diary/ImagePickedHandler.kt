package com.lordetro.ykhbb.diary

import app.ui.dialog.common.ImageItem
import app.ui.dialog.ImagePickerDialog

class ImagePickedHandler(private val activity: WriteDiaryActivity) : ImagePickerDialog.ImagePickerListener {
    override fun onSelect(bean: ImageItem) {
        WriteDiaryActivity.addImage(activity, bean)
        WriteDiaryActivity.refreshImages(activity)
    }
}
