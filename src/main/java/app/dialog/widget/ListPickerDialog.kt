/*
 * Shows a list of caller-supplied strings under an optional title in a sheet at the bottom of the
 * screen, and reports the index of the tapped row. The constructor only stores activity, data and
 * title. onCreate inflates the layout, docks the window to the bottom at full width and calls
 * initList, which binds a UnitAdapter to the RecyclerView and wires the clicks. A row tap passes
 * its position to the listener, then dismisses. Tapping the top view, tapping outside or pressing
 * back dismisses without a callback.
 */
package app.dialog.widget

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talbetix.calc.UnitAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zs.weather.season.R

class ListPickerDialog : Dialog, View.OnClickListener {
    private val title: String?
    private val data: List<String>
    private val activity: Activity

    constructor(activity: Activity, data: List<String>, title: String?) : super(activity, R.style.BottomDialog) {
        this.activity = activity
        this.data = data
        this.title = title
    }

    /**
     * Read at tap time, so it can be set any time before the user picks a row. If it is null, a
     * tap only closes the dialog.
     */
    var listener: OnItemSelectListener? = null

    override fun onClick(v: View) {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_list_picker)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val layoutParams = window!!.attributes
        layoutParams.gravity = Gravity.BOTTOM
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        initList()
    }

    fun initList() {
        // Passing the dialog itself as click listener sends taps on view_top to onClick, which
        // only dismisses.
        findViewById<View>(R.id.view_top).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_select_unit).text = title
        findViewById<RecyclerView>(R.id.rcv_cly).layoutManager = LinearLayoutManager(activity)
        val unitAdapter = UnitAdapter()
        findViewById<RecyclerView>(R.id.rcv_cly).adapter = unitAdapter
        // Rows follow the order of data, so a reported position indexes straight into data. For
        // example, tapping the third row reports 2, which is data[2].
        unitAdapter.setList(data)
        unitAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            if (listener != null) {
                listener!!.onSelect(position)
            }
            dismiss()
        }
    }

    interface OnItemSelectListener {
        fun onSelect(index: Int)
    }
}
