/*
 * Opens a list picker for sex; on selection it shows the chosen label on the form and stores its
 * index on the activity.
 */
package com.talbetix.calc

import android.widget.TextView
import app.dialog.widget.ListPickerDialog
import com.zs.weather.season.R

class SelectSexAction(private val activity: BmrActivity) : () -> Unit {
    override fun invoke() {
        val sexList = arrayListOf("男", "女")
        val dialog = ListPickerDialog(activity, sexList, "性别")
        dialog.listener = object : ListPickerDialog.OnItemSelectListener {
            override fun onSelect(position: Int) {
                activity.findViewById<TextView>(R.id.tv_select_sex).text = sexList[position]
                // The index stored is 0 for 男 or 1 for 女; ResetFormAction restores -1.
                activity.sex = position
            }
        }
        dialog.show()
    }
}
