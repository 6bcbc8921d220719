/*
 * Shows a tip popup with a city heading and a content text, supplying BaseDialog with its layout,
 * a width ratio of 0.8 and no extra or footer view; initView fills both texts from the constructor
 * values and makes the acknowledge button close the dialog.
 */
package app.ui.widget

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.util.ViewUtils
import com.zs.weather.season.R

class TipDialog : BaseDialog {
    private var city: String? = ""
    private var content: String? = ""
    private var context : Context?=null
    constructor(context: Context, city: String?, content: String?):super(context){
        this.context=context
        this.city=city
        this.content=content
    }


    override fun getLayoutId(): Int {
        return R.layout.dialog_tip
    }

    override fun initView() {
        // The stored context must be an Activity, otherwise this cast throws ClassCastException
        // when the view is set up.
        ViewUtils.prepareViewGroup(context as Activity, findViewById<FrameLayout>(R.id.fl_container), 1)
        findViewById<TextView>(R.id.tv_city).text = city
        findViewById<TextView>(R.id.tv_content).text = content
        findViewById<TextView>(R.id.tv_i_know).setOnClickListener { view: View -> dismissOnClick(view) }
    }

    override fun getWidthRatio(): Float {
        return 0.8f
    }

    override fun getExtraView(): Nothing? {
        return null
    }

    override fun getFooterView(): Nothing? {
        return null
    }

    private fun dismissOnClick(view: View) { //使dialog消失的方法
        this.dismiss()
    }
}
