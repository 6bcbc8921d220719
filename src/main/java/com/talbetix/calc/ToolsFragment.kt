/*
 * Shows a menu screen whose five tappable entries each open their own activity, and shows an ad in
 * a container after setup. initView stores a flag and wires the click handlers through
 * ClickHelper. onResume reads that flag, clears it and then asks ViewUtils to show the ad, so the
 * two methods share state through SpUtils and the ad depends on initView having stored the flag
 * first. Each click passes through ViewUtils.runIfNotNullActivity before it launches its screen.
 */
package com.talbetix.calc

import android.content.Intent
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.lordetro.health.activity.NumberBaseActivity
import com.lordetro.health.activity.TempConversionActivity
import com.lordetro.ykhbb.base.BaseFragment
import com.zs.weather.season.R

import app.util.ViewUtils
import app.helper.core.ClickHelper
import app.helper.core.SpUtils
import app.helper.core.StatusBarHelper

class ToolsFragment : BaseFragment() {

    override fun onResume() {
        super.onResume()
        // The flag is cleared before the ad is requested, so the ad shows once per initView call
        // rather than on every resume; for example, coming back from a launched tool screen does
        // not show it again.
        if (SpUtils.getBoolean("isFirstTool")) {
            SpUtils.put("isFirstTool", false)
            ViewUtils.showAd(requireActivity(),requireView().findViewById<FrameLayout>(R.id.fl_a_c))//展示广告
        }
    }

    override fun initView() {
        // Arms the one-time ad check in onResume; without this write that check passes only if the
        // flag is already stored as true.
        SpUtils.put("isFirstTool", true)

        //设置状态栏调整
        StatusBarHelper.addStatusBarPadding(requireActivity(), requireView().findViewById<TextView>(R.id.tv_title))

        //身高体重换算
        ClickHelper.setOnClick(requireView().findViewById<ConstraintLayout>(R.id.cl_stature), object : ClickHelper.OnClickListener {
            override fun onClick() {
                ViewUtils.runIfNotNullActivity(requireActivity()) {
                    val activity = requireActivity()
                    // Uses the host activity as the context; no extras are sent, so the target
                    // screen gets a plain Intent.
                    activity.startActivity(Intent(activity, HeightWeightActivity::class.java))
                }
            }
        })
        //bmi计算
        ClickHelper.setOnClick(requireView().findViewById<ConstraintLayout>(R.id.cl_bmi), object : ClickHelper.OnClickListener {
            override fun onClick() {
                ViewUtils.runIfNotNullActivity(requireActivity()) {
                    val activity = requireActivity()
                    activity.startActivity(Intent(activity, BmiCalculatorActivity::class.java))
                }
            }
        })
        //健康热量
        ClickHelper.setOnClick(requireView().findViewById<ConstraintLayout>(R.id.cl_heath), object : ClickHelper.OnClickListener {
            override fun onClick() {
                ViewUtils.runIfNotNullActivity(requireActivity()) {
                    val activity = requireActivity()
                    activity.startActivity(Intent(activity, BmrActivity::class.java))
                }
            }
        })

        //进制换算
        ClickHelper.setOnClick(requireView().findViewById<ConstraintLayout>(R.id.cl_conversion_scale), object : ClickHelper.OnClickListener {
            override fun onClick() {
                ViewUtils.runIfNotNullActivity(requireActivity()) {
                    val activity = requireActivity()
                    activity.startActivity(Intent(activity, NumberBaseActivity::class.java))
                }
            }
        })
        //温度换算
        ClickHelper.setOnClick(requireView().findViewById<ConstraintLayout>(R.id.cl_conversion_temp), object : ClickHelper.OnClickListener {
            override fun onClick() {
                ViewUtils.runIfNotNullActivity(requireActivity()) {
                    // Unlike the other entries, this one starts through the fragment's own
                    // startActivity, and it is the only entry that sends an extra: "type" with the
                    // value 9.
                    startActivity(
                        Intent(
                            requireActivity(),
                            TempConversionActivity::class.java
                        ).putExtra("type", 9)
                    )
                }
            }
        })
    }

    /**
     * Empty; all setup happens in initView.
     */
    override fun initData() {
    }

    override fun getLayoutId(): Int {
        // This layout must contain every id looked up in initView and onResume (tv_title, the five
        // cl_ entries and fl_a_c), or those lookups return null.
        return R.layout.fragment_tools
    }


    /**
     * Nothing extra is released here; the click handlers are attached to views that are destroyed
     * along with this view.
     */
    override fun onDestroyView() {
        super.onDestroyView()

    }
}
