// Stand-in for MPAndroidChart's AxisBase: the range, label count, step and label formatter of an axis.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class AxisBase extends ComponentBase {
    protected boolean mDrawGridLines = true;
    protected Float mAxisMinimum;
    protected Float mAxisMaximum;
    protected int mLabelCount = 6;
    protected float mGranularity = 1f;
    protected ValueFormatter mValueFormatter = new ValueFormatter() {};

    public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }
    public void setAxisMinimum(float min) { mAxisMinimum = min; }
    public void setAxisMaximum(float max) { mAxisMaximum = max; }
    /**
     * Any count is kept as given here, unlike MPAndroidChart, which clamps it to between 2 and 25.
     */
    public void setLabelCount(int count) { mLabelCount = count; }
    public void setGranularity(float granularity) { mGranularity = granularity; }
    public void setValueFormatter(ValueFormatter formatter) { mValueFormatter = formatter; }
    public ValueFormatter getValueFormatter() { return mValueFormatter; }

    /** the minimum set, else the given one */
    public float getAxisMinimum(float dataMin) { return mAxisMinimum != null ? mAxisMinimum : dataMin; }
    public float getAxisMaximum(float dataMax) { return mAxisMaximum != null ? mAxisMaximum : dataMax; }
    public int getLabelCount() { return mLabelCount; }
}
