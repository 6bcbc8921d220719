/*
 * Dialog that builds one EditText per wheel option, prefilled with that option. On confirm it
 * saves the texts of all fields through DecisionRepository in the order of the options and then
 * notifies the listener.
 */
package app.ui.dialog2

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import app.decision.data.store.DecisionRepository
import app.ui.widget.BaseDialog
import com.zs.weather.season.R

/**
 * 编辑转盘的各个选项, 确定后保存
 */
class MultiInputDialog(activity: Activity, private val options: Array<String>) : BaseDialog(activity) {
    private var listener: MultiInputListener? = null
    /**
     * Kept parallel to options, so index i of the saved array matches option i.
     */
    private val inputs = ArrayList<EditText>()

    interface MultiInputListener {
        fun onConfirm()
    }

    fun setListener(listener: MultiInputListener) {
        this.listener = listener
    }

    override fun getLayoutId(): Int = R.layout.dialog_multi_input

    override fun getWidthRatio(): Float = 0.8f

    override fun initView() {
        val group = findViewById<LinearLayout>(R.id.ll_multi_input)
        // Fields are added in option order; an empty options array gives a dialog with no fields.
        for (option in options) {
            val input = EditText(context)
            input.setText(option)
            group.addView(input)
            inputs.add(input)
        }
        findViewById<View>(R.id.tv_multi_input_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.tv_multi_input_confirm).setOnClickListener {
            // Saves whatever is typed, including empty fields, before notifying the listener, so
            // the listener reads data that is already stored.
            DecisionRepository.saveDecisions(inputs.map { it.text.toString() }.toTypedArray())
            listener?.onConfirm()
        }
    }
}
