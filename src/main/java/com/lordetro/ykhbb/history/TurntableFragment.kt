/*
 * Runs a decision wheel screen. initData restores the stored title and builds six default option
 * bitmaps. It then creates the wheel config and calls setupWheel, and registers a listener on the
 * wheel. Tapping the wheel opens an options dialog whose confirm rebuilds the wheel. Each selected
 * result is saved as a history item under the title currently shown. The start button spins to a
 * random sector.
 */
package com.lordetro.ykhbb.history

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.helper.core.ClickHelper
import common.base.util.DisplayUtils
import app.helper.core.SpUtils
import app.helper.core.StatusBarHelper
import app.decision.data.store.DecisionRepository
import app.ui.dialog2.ModifyTitleDialog
import app.ui.dialog2.MultiInputDialog
import app.ui.core.decision.ui.RotateListener
import app.util.ViewUtils
import com.lordetro.ykhbb.base.BaseFragment
import com.lordetro.ykhbb.history.widget.WheelView
import com.zs.weather.season.R
import java.util.Random

class TurntableFragment : BaseFragment() {
    /**
     * DecisionTitleCallback dismisses this dialog after a new title is confirmed.
     */
    internal var titleDialog: ModifyTitleDialog? = null
    internal var optionsDialog: MultiInputDialog? = null
    /**
     * Assigned in initData just before setupWheel runs; calling setupWheel before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var wheelConfig: WheelView.WheelConfig
    /**
     * One color per sector, alternating. Its size of six also sets how many default bitmaps
     * initData adds.
     */
    private val stripeColors: Array<Int> = arrayOf(
        Color.parseColor("#ffffff"), Color.parseColor("#fff9cc"),
        Color.parseColor("#ffffff"), Color.parseColor("#fff9cc"),
        Color.parseColor("#ffffff"), Color.parseColor("#fff9cc")
    )
    /**
     * Used only until DecisionRepository.loadDecisions returns a non-empty array, which then
     * replaces it in setupWheel.
     */
    internal var options: Array<String> = arrayOf(
        "徒步登山", "露营", "KTV", "烧烤", "看海",
        "看电影"
    )
    /**
     * Shown when nothing is stored under the title key.
     */
    private var title = "晴天做什么"
    /**
     * Filled in initData and then replaced by the list WheelView.rotateBitmaps returns, so it must
     * be ready before setupWheel passes it to the config.
     */
    var bitmaps: MutableList<Bitmap?> = ArrayList()

    override fun onResume() {
        super.onResume()
    }

    /**
     * Runs from initData and again after the options dialog is confirmed, so options saved in the
     * repository reach the wheel.
     */
    internal fun setupWheel() {
        // An empty result keeps the current options.
        if (DecisionRepository.loadDecisions().isEmpty().not()) {
            options = DecisionRepository.loadDecisions()
        }
        wheelConfig.stripeColors = stripeColors
        wheelConfig.options = options
        wheelConfig.setBitmaps(bitmaps)
        wheelConfig.repeatCount = 1
        // Six sectors, matching the six stripe colors and the 1 to 6 range used by the start
        // button.
        wheelConfig.sectorCount = 6
        wheelConfig.durationMs = 100
        wheelConfig.textColor = Color.parseColor("#B86200")
        wheelConfig.textSize = DisplayUtils.sp(18f)
        wheelConfig.build()
        requireView().findViewById<WheelView>(R.id.wheel_sv_turntable).setConfig(wheelConfig)
    }

    override fun getLayoutId(): Int {
        //转盘页面布局
        return R.layout.fragment_turntable
    }

    override fun initView() {
        //状态栏
        StatusBarHelper.addStatusBarPadding(
            requireActivity(),
            requireView().findViewById<RelativeLayout>(R.id.rl_turntable_top)
        )
        StatusBarHelper.setStatusBarDarkFont(requireActivity(), true)
        ClickHelper.setOnClick(requireView().findViewById<TextView>(R.id.tv_turntable_activities), object :
            ClickHelper.OnClickListener {
            override fun onClick() {
                ViewUtils.runIfNotNullActivity(requireActivity(),
                    OpenSecondPageAction(this@TurntableFragment)
                )
            }
        })
        //查看记录
        ClickHelper.setOnClick(requireView().findViewById<TextView>(R.id.tv_turntable_history), object : ClickHelper.OnClickListener {
            override fun onClick() {
                ViewUtils.runIfNotNullActivity(requireActivity(),
                    OpenFirstPageAction(this@TurntableFragment)
                )
            }
        })
        //编辑标题
        ClickHelper.setOnClick(requireView().findViewById<ImageView>(R.id.tv_turntable_activity_edit), object :
            ClickHelper.OnClickListener {
            override fun onClick() {
                ViewUtils.runIfNotNullActivity(requireActivity(),
                    ShowDecisionDialogAction(this@TurntableFragment)
                )
            }
        })

        //开始决策
        ClickHelper.setOnClick(requireView().findViewById<TextView>(R.id.tv_turntable_start_deciding), object :
            ClickHelper.OnClickListener {
            override fun onClick() {
                ViewUtils.runIfNotNullActivity(requireActivity()) {
                    //随机转到1到6号扇形
                    val target: Int = Random().nextInt(6) + 1
                    requireView().findViewById<WheelView>(R.id.wheel_sv_turntable).rotateTo(target)
                }
            }
        })
    }

    /**
     * Builds the date without zero padding, so month 3 and day 7 end in "-3-7".
     */
    internal fun saveDecision(decisionTitle: String, decisionContent: String) {
        val item = DecisionRepository.createDefaultItem()
        item.date = item.beginYear.toString() + "-" + item.beginMonth + "-" + item.beginDay
        item.title = decisionTitle
        item.content = decisionContent
        DecisionRepository.addHistory(item)
    }

    override fun initData() {
        // The stored value is read twice: once for the null check and once for the assignment.
        if (SpUtils.getString("xwtq_decision_title") != null) {
            title = SpUtils.getString("xwtq_decision_title")!!
        }
        requireView().findViewById<TextView>(R.id.tv_turntable_activity).text = title

        repeat(stripeColors.size) {
            bitmaps.add(
                //默认选项图片
                BitmapFactory.decodeResource(resources, R.mipmap.ic_wheel_option)
            )
        }
        // Must come before setupWheel, which hands this list to the wheel config.
        bitmaps = WheelView.rotateBitmaps(bitmaps)
        wheelConfig = WheelView.WheelConfig()
        //内部会调用wheelConfig.build()
        setupWheel()

        requireView().findViewById<WheelView>(R.id.wheel_sv_turntable)
            .setRotateListener(object : RotateListener {
                override fun onAnimationUpdate(animation: ValueAnimator?) {
                }

                override fun onWheelClick(index: Int) {
                    // Built once with the options array held at the first tap; later taps reuse
                    // the same dialog.
                    if (optionsDialog == null) {
                        optionsDialog = MultiInputDialog(requireActivity(), options)
                    }
                    // The listener is replaced on every tap. Confirming calls setupWheel again,
                    // which rereads the repository.
                    optionsDialog!!.setListener(object : MultiInputDialog.MultiInputListener {
                        override fun onConfirm() {
                            setupWheel()
                            if (optionsDialog != null) optionsDialog!!.dismiss()
                        }
                    })
                    optionsDialog!!.show()
                }

                // Uses the title currently on screen, so a title edited through
                // DecisionTitleCallback applies to every result saved after the edit.
                override fun onResultSelected(position: Int, option: String) {
                    saveDecision(
                        requireView().findViewById<TextView>(R.id.tv_turntable_activity).text.toString(),
                        option
                    )
                }

                override fun onImageUpdate(image: ImageView?) {
                }

            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
