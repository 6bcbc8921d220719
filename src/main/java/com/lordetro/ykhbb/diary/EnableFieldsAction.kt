/*
 * Switches the diary screen into edit mode by setting the activity's edited flag and enabling the
 * title, content, image, weather and feel inputs.
 */
package com.lordetro.ykhbb.diary

import android.widget.EditText
import android.widget.LinearLayout
import com.zs.weather.season.R

class EnableFieldsAction(private val activity: WriteDiaryActivity) : () -> Unit {
    override fun invoke() {
        activity.edited = true
        // Unlike StartEditingAction, this leaves the save, edit and delete buttons as they are.
        activity.findViewById<EditText>(R.id.et_title).isEnabled = true
        activity.findViewById<EditText>(R.id.et_content).isEnabled = true
        activity.findViewById<LinearLayout>(R.id.ll_img).isEnabled = true
        activity.findViewById<LinearLayout>(R.id.ll_select_weather).isEnabled = true
        activity.findViewById<LinearLayout>(R.id.ll_select_feel).isEnabled = true
    }
}
