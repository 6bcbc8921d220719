/*
 * Shows a fixed set of weather choices in a four-column grid and hands the tapped choice to a
 * registered listener before closing. initView wires the title, the close button and the grid,
 * then fills WeatherAdapter with weatherList. A tap at a position is looked up in weatherList, so
 * the adapter's list and weatherList must keep the same order. With no listener set, a tap only
 * dismisses the dialog.
 */
package app.ui.dialog

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lordetro.ykhbb.diary.WeatherAdapter
import com.zs.weather.season.R
import app.util.ViewUtils
import app.ui.widget.BaseDialog

class AddWeatherDialog(val activity: Activity) : BaseDialog(activity) {
    /**
     * Null until initView creates it and attaches it to the grid.
     */
    var adapter: WeatherAdapter? = null
    /**
     * Holds at most one listener; a null value means item taps only close the dialog.
     */
    var listener: OnWeatherSelectedListener? = null

    // Weather choices shown in the grid: icon resource id and label
    val weatherList: ArrayList<LabeledItem> = arrayListOf(
        LabeledItem(R.mipmap.weather_qing, "晴天"),
        LabeledItem(R.mipmap.weather_duoyun, "多云"),
        LabeledItem(R.mipmap.weather_yin, "阴天"),
        LabeledItem(R.mipmap.weather_xiaoyu, "小雨"),
        LabeledItem(R.mipmap.weather_zhongyu, "中雨"),
        LabeledItem(R.mipmap.weather_dayu, "大雨"),
        LabeledItem(R.mipmap.weather_shandian, "闪电"),
        LabeledItem(R.mipmap.weather_dafeng, "大风"),
        LabeledItem(R.mipmap.weather_xue, "雪"),
        LabeledItem(R.mipmap.weather_wu, "雾"),
        LabeledItem(R.mipmap.weather_shachenbao, "沙尘暴"),
        LabeledItem(R.mipmap.weather_weizhi, "未知")
    )

    /**
     * Declared as a fun interface so callers can pass a lambda to setOnWeatherSelectedListener.
     */
    fun interface OnWeatherSelectedListener {
        fun onWeatherSelected(weather: LabeledItem)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_add_weather
    }

    override fun getHeightRatio(): Float {
        return 0.8f
    }

    override fun getCustomTitle(): Void? {
        return null
    }

    override fun getFooter(): Void? {
        return null
    }

    override fun initView() {
        ViewUtils.prepareViewGroup(activity, findViewById<FrameLayout>(R.id.fl_a_container), 1)
        findViewById<TextView>(R.id.tv_weather).setText("添加天气")
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { view: View? -> onCloseClick(view) }
        // Four columns scrolling vertically, so the twelve choices fill three rows.
        findViewById<RecyclerView>(R.id.rcv_weather).setLayoutManager(GridLayoutManager(
            this.context,
            4,
            RecyclerView.VERTICAL,
            false
        ))
        adapter = WeatherAdapter()
        findViewById<RecyclerView>(R.id.rcv_weather).setAdapter(adapter)
        // The adapter receives weatherList itself, which is what lets onItemClick index
        // weatherList by the clicked position.
        adapter?.setList(weatherList)
        adapter?.setOnItemClickListener { clickedAdapter, view, position ->
            onItemClick(
                clickedAdapter,
                view,
                position
            )
        }
    }

    private fun onCloseClick(view: View?) {
        dismiss()
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Position maps directly into weatherList; for example, position 2 yields the third entry.
        // The listener is called before dismiss.
        listener?.onWeatherSelected(weatherList.get(position))
        dismiss()
    }

    /**
     * Replaces any earlier listener.
     */
    fun setOnWeatherSelectedListener(listener: OnWeatherSelectedListener) {
        this.listener = listener
    }
}
