package chart

import android.content.Context
import android.util.AttributeSet
import com.github.mikephil.charting.charts.BarChart

/**
 * 空气质量预报的柱状图 (MPAndroidChart 的 BarChart)
 */
class LineChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : BarChart(context, attrs)
