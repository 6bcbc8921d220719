/*
 * Switches the screen from viewing to editing: sets the edited flag, shows the save button, hides
 * the edit and delete buttons, and enables the five input areas.
 */
package com.lordetro.ykhbb.diary

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zs.weather.season.R

class StartEditingAction(private val activity: WriteDiaryActivity) : () -> Unit {
    override fun invoke() {
        activity.edited = true
        // Save replaces edit and delete, so while editing the screen offers saving but neither
        // deleting nor entering edit mode again.
        activity.findViewById<TextView>(R.id.iv_write_diary_save).visibility = View.VISIBLE
        activity.findViewById<ImageView>(R.id.iv_write_diary_edit).visibility = View.GONE
        activity.findViewById<ImageView>(R.id.iv_write_diary_delete).visibility = View.GONE
        // These are the same five enables as in EnableFieldsAction; keep both lists in step when
        // adding inputs.
        activity.findViewById<EditText>(R.id.et_title).isEnabled = true
        activity.findViewById<EditText>(R.id.et_content).isEnabled = true
        activity.findViewById<LinearLayout>(R.id.ll_img).isEnabled = true
        activity.findViewById<LinearLayout>(R.id.ll_select_weather).isEnabled = true
        activity.findViewById<LinearLayout>(R.id.ll_select_feel).isEnabled = true
    }
}
