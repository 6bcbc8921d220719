/*
 * Lets the user pick one mood from a fixed list shown as a four-column grid. initView binds
 * feelList to a DiaryMoodAdapter and routes item taps to onItemClick. onItemClick reports the
 * chosen FeelItem to the optional FeelPickerListener and then closes the dialog. The listener must
 * be set before a tap to receive anything, and the close icon dismisses without reporting.
 */
package app.ui.dialog

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.widget.BaseDialog
import app.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lordetro.ykhbb.diary.DiaryMoodAdapter
import com.zs.weather.season.R

class FeelPickerDialog(@JvmField val activity: Activity) : BaseDialog(activity) {
    /**
     * Twelve FeelItem entries, each pairing a drawable with a label; their order is the grid order
     * and the index space that onItemClick uses.
     */
    @JvmField
	val feelList: ArrayList<FeelItem> = arrayListOf(
        FeelItem(R.drawable.vip_feel_7, "开心"),
        FeelItem(R.drawable.vip_feel_4, "调皮"),
        FeelItem(R.drawable.vip_feel_10, "得意"),
        FeelItem(R.drawable.vip_feel_3, "幸福"),
        FeelItem(R.drawable.vip_feel_8, "恐惧"),
        FeelItem(R.drawable.vip_feel_0, "伤心"),
        FeelItem(R.drawable.vip_feel_12, "焦虑"),
        FeelItem(R.drawable.vip_feel_14, "生气"),
        FeelItem(R.drawable.vip_feel_17, "思考"),
        FeelItem(R.drawable.vip_feel_5, "失望"),
        FeelItem(R.drawable.vip_feel_6, "恶心"),
        FeelItem(R.drawable.vip_feel_13, "平静")
    )
    @JvmField
    var adapter: DiaryMoodAdapter? = null
    @JvmField
    var listener: FeelPickerListener? = null

    override fun getLayoutId(): Int = R.layout.dialog_feel_picker
    override fun getHeaderView(): Nothing? = null
    override fun getFooterView(): Nothing? = null
    override fun getWidthRatio(): Float = 0.8f

    override fun initView() {
        ViewUtils.prepareViewGroup(this.activity, findViewById<FrameLayout>(R.id.fl_a_container), 1)
        findViewById<TextView>(R.id.tv_weather).text = "添加心情"
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this::onCloseClick)
        // Four columns, so the twelve entries fill three full rows.
        findViewById<RecyclerView>(R.id.rcv_weather).layoutManager = GridLayoutManager(
            this.context, 4, RecyclerView.VERTICAL, false
        )
        adapter = DiaryMoodAdapter().also {
            findViewById<RecyclerView>(R.id.rcv_weather).adapter = it
            it.setList(feelList)
            it.setOnItemClickListener(this::onItemClick)
        }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // position is used directly as a feelList index, so feelList must stay in the order passed
        // to setList; the listener runs before dismiss, and without one the tap only closes the
        // dialog.
        this.listener?.onSelect(feelList[position])
        dismiss()
    }

    private fun onCloseClick(view: View?) = dismiss()

    interface FeelPickerListener {
        fun onSelect(item: FeelItem)
    }

    fun setListener(listener: FeelPickerListener) {
        this.listener = listener
    }
}
