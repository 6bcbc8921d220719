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
    var adapter: WeatherAdapter? = null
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
        (findViewById<View?>(R.id.tv_weather) as TextView).setText("添加天气")
        (findViewById<View?>(R.id.iv_close) as ImageView).setOnClickListener { view: View? -> onCloseClick(view) }
        (findViewById<View?>(R.id.rcv_weather) as RecyclerView).setLayoutManager(GridLayoutManager(
            this.context,
            4,
            1,
            false
        ))
        adapter = WeatherAdapter()
        (findViewById<View?>(R.id.rcv_weather) as RecyclerView).setAdapter(adapter)
        val adapter1 = adapter
        adapter1?.setList(weatherList)
        adapter1?.setOnItemClickListener { clickedAdapter, view, position ->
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
        val onWeatherSelectedListener = listener
        onWeatherSelectedListener?.onWeatherSelected(weatherList.get(position))
        dismiss()
    }

    fun setOnWeatherSelectedListener(listener: OnWeatherSelectedListener) {
        this.listener = listener
    }
}
