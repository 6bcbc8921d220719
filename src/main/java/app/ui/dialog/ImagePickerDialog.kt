/*
 * Lets the user pick one of six fixed images from a three-column grid. initView binds imageList to
 * a DiaryImageAdapter and sends taps to onItemClick. onItemClick hands the chosen ImageItem to the
 * optional ImagePickerListener and then closes the dialog; the close icon only dismisses.
 */
package app.ui.dialog

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.widget.BaseDialog
import app.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lordetro.ykhbb.diary.DiaryImageAdapter
import com.zs.weather.season.R

class ImagePickerDialog(@JvmField val activity: Activity) : BaseDialog(activity) {
    /**
     * Six ImageItem entries holding drawable ids; with three columns they form two rows.
     */
    @JvmField
	val imageList: ArrayList<ImageItem> = arrayListOf(
        ImageItem(R.drawable.vip_img_0),
        ImageItem(R.drawable.vip_img_1),
        ImageItem(R.drawable.vip_img_2),
        ImageItem(R.drawable.vip_img_3),
        ImageItem(R.drawable.vip_img_4),
        ImageItem(R.drawable.vip_img_5)
    )
    @JvmField
    var adapter: DiaryImageAdapter? = null
    @JvmField
    var listener: ImagePickerListener? = null

    override fun getLayoutId(): Int = R.layout.dialog_image_picker
    override fun getHeaderView(): Nothing? = null
    override fun getFooterView(): Nothing? = null
    override fun getWidthRatio(): Float = 0.8f

    override fun initView() {
        ViewUtils.prepareViewGroup(this.activity, findViewById<FrameLayout>(R.id.fl_a_container), 1)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
        findViewById<RecyclerView>(R.id.rcv_image).layoutManager = GridLayoutManager(
            this.context, 3, RecyclerView.VERTICAL, false
        )
        adapter = DiaryImageAdapter().also {
            findViewById<RecyclerView>(R.id.rcv_image).adapter = it
            it.setList(imageList)
            it.setOnItemClickListener(this::onItemClick)
        }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Indexes imageList by adapter position, so the list must keep the order given to setList;
        // the listener is called before dismiss, and without one the tap just closes.
        listener?.onSelect(imageList[position])
        dismiss()
    }

    fun setListener(listener: ImagePickerListener) {
        this.listener = listener
    }

    interface ImagePickerListener {
        fun onSelect(item: ImageItem)
    }
}
