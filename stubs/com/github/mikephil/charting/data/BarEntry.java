// Stand-in for MPAndroidChart's BarEntry: one bar at x with height y, and data attached to it.
package com.github.mikephil.charting.data;

public class BarEntry {
    private final float x;
    private final float y;
    private Object data;

    public BarEntry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() { return x; }
    public float getY() { return y; }
    public void setData(Object data) { this.data = data; }
    public Object getData() { return data; }
}
