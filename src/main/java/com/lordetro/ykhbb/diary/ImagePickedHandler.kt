/*
 * Receives the image chosen in ImagePickerDialog, stores it as the activity's attachment, then
 * calls showAttachment to display it.
 */
package com.lordetro.ykhbb.diary

import app.ui.dialog.ImageItem
import app.ui.dialog.ImagePickerDialog

class ImagePickedHandler(private val activity: WriteDiaryActivity) : ImagePickerDialog.ImagePickerListener {
    override fun onSelect(bean: ImageItem) {
        activity.attachment = bean
        activity.showAttachment()
    }
}
