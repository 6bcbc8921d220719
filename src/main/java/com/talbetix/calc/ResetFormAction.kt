/*
 * Clears the BMR form as a no-argument callback: it hides the result panel, empties the four input
 * fields and both selection labels, then sets activity level and sex to unselected.
 */
package com.talbetix.calc

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zs.weather.season.R

class ResetFormAction(private val activity: BmrActivity) : () -> Unit {
    override fun invoke() {
        activity.findViewById<ConstraintLayout>(R.id.ll_result).visibility = View.GONE
        activity.findViewById<EditText>(R.id.et_height).setText("")
        activity.findViewById<EditText>(R.id.et_weight).setText("")
        activity.findViewById<EditText>(R.id.et_old).setText("")
        activity.findViewById<EditText>(R.id.et_yw).setText("")
        activity.findViewById<TextView>(R.id.tv_select_dj).text = ""
        activity.findViewById<TextView>(R.id.tv_select_sex).text = ""
        // -1 lies below any list position a picker can assign, so it means no choice has been made
        // yet.
        activity.activityLevel = -1
        activity.sex = -1
    }
}
