/*
 * Opens an ImagePickerDialog and registers ImagePickedHandler, so the chosen image becomes the
 * activity's attachment and is shown.
 */
package com.lordetro.ykhbb.diary

import app.ui.dialog.ImagePickerDialog

class ShowImagePickerAction(private val activity: WriteDiaryActivity) : () -> Unit {
    override fun invoke() {
        ImagePickerDialog(activity).apply {
            setListener(ImagePickedHandler(this@ShowImagePickerAction.activity))
            show()
        }
    }
}
