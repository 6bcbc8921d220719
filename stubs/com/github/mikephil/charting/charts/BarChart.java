// Stand-in for MPAndroidChart's BarChart (com.github.mikephil.charting, not served by a registry here): holds
// the bar data and the axes the app sets, and draws plain bars with their value labels, the x labels from the
// x axis' formatter and the y labels of the left axis. No zooming, touch or animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final ComponentBase description = new ComponentBase();
    private final ComponentBase legend = new ComponentBase();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] extraOffsets = new float[4];
    private BarData data;
    private String noDataText = "No chart data available.";

    public BarChart(Context context) { this(context, null); }

    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public ComponentBase getDescription() { return description; }
    public ComponentBase getLegend() { return legend; }
    public BarData getData() { return data; }
    public void setData(BarData data) { this.data = data; invalidate(); }
    public void setNoDataText(String text) { noDataText = text; }
    /**
     * This method and the next are empty here; in MPAndroidChart they toggle scaling and
     * double-tap zoom.
     */
    public void setScaleEnabled(boolean enabled) {}
    public void setDoubleTapToZoomEnabled(boolean enabled) {}
    /**
     * Only redraws here; MPAndroidChart animates the bars over the given durations.
     */
    public void animateXY(int durationX, int durationY) { invalidate(); }
    /**
     * Ignored here; MPAndroidChart limits how much of the x range shows at once.
     */
    public void setVisibleXRange(float min, float max) {}

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = dp(left); extraOffsets[1] = dp(top); extraOffsets[2] = dp(right); extraOffsets[3] = dp(bottom);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void text(float size, int color) {
        paint.setTextSize(dp(size));
        paint.setColor(color);
    }

    /**
     * Never draws the right axis, the description, the legend or grid lines, which MPAndroidChart
     * draws when they are enabled, as they are by default.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTextAlign(Paint.Align.CENTER);
        if (data == null) {
            text(12f, Color.rgb(247, 189, 51));
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float dataMax = 0f, lastX = 0f;
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getEntries()) { dataMax = Math.max(dataMax, e.getY()); lastX = Math.max(lastX, e.getX()); }
        }
        float xMin = xAxis.getAxisMinimum(-0.5f), xMax = xAxis.getAxisMaximum(lastX + 0.5f);
        float yMin = axisLeft.getAxisMinimum(0f), yMax = axisLeft.getAxisMaximum(dataMax);
        float left = extraOffsets[0] + (axisLeft.isEnabled() ? dp(axisLeft.getTextSize()) * 2.5f : 0f);
        float top = extraOffsets[1] + dp(12f), right = getWidth() - extraOffsets[2];
        float bottom = getHeight() - extraOffsets[3] - (xAxis.isEnabled() ? dp(xAxis.getTextSize() + xAxis.getYOffset()) : 0f);
        float xScale = (right - left) / Math.max(xMax - xMin, 1e-3f), yScale = (bottom - top) / Math.max(yMax - yMin, 1e-3f);
        if (axisLeft.isEnabled()) {
            text(axisLeft.getTextSize(), axisLeft.getTextColor());
            paint.setTextAlign(Paint.Align.RIGHT);
            int count = Math.max(axisLeft.getLabelCount() - 1, 1);
            for (int i = 0; i <= count; i++) {
                float value = yMin + (yMax - yMin) * i / count;
                canvas.drawText(axisLeft.getValueFormatter().getFormattedValue(value), left - dp(4f), bottom - (value - yMin) * yScale, paint);
            }
            paint.setTextAlign(Paint.Align.CENTER);
        }
        canvas.save();
        canvas.clipRect(left, 0f, right, getHeight());
        for (BarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntries().size(); i++) {
                BarEntry e = set.getEntries().get(i);
                float cx = left + (e.getX() - xMin) * xScale, half = data.getBarWidth() * xScale / 2f;
                float barTop = bottom - (e.getY() - yMin) * yScale;
                paint.setColor(set.getColor(i));
                canvas.drawRect(cx - half, barTop, cx + half, bottom, paint);
                if (set.isDrawValuesEnabled()) {
                    text(set.getValueTextSize(), set.getValueTextColor());
                    // Labels are the value cut to an integer; MPAndroidChart formats them with the
                    // data set's value formatter.
                    canvas.drawText(String.valueOf((int) e.getY()), cx, barTop - dp(3f), paint);
                }
                if (xAxis.isEnabled()) {
                    text(xAxis.getTextSize(), xAxis.getTextColor());
                    canvas.drawText(xAxis.getValueFormatter().getFormattedValue(e.getX()), cx, bottom + dp(xAxis.getTextSize() + xAxis.getYOffset() / 2f), paint);
                }
            }
        }
        canvas.restore();
    }
}
