/*
 * Draws a fixed-size chart of AirQualityItem values. setData stores the list, splits the
 * horizontal space into equal columns and derives a pixel-per-unit scale. onDraw then paints, in
 * order, a name under each column, a baseline, each value along the top, and a smoothed curve
 * through the values. Size and paddings come from the screen width and dp constants set once in
 * the constructor, and onMeasure forces that size whatever the parent offers. Nothing is drawn
 * until setData has supplied a non-empty list.
 */
package com.lordetro.circlebar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.data.model.AirQualityItem;

import java.util.ArrayList;

import common.base.util.DisplayUtils;

public class LineChartView extends View {
    /**
     * Measured size in pixels: the full screen width and a fixed 120dp height, neither taken from
     * the layout.
     */
    public int width;
    public int height;
    public ArrayList<AirQualityItem> items;
    public Paint linePaint;
    public TextPaint nameTextPaint;
    public TextPaint valuePaint;
    public Paint gridPaint;

    public int leftPadding;
    public int rightInset;
    public int labelPadding;
    public int topPadding;
    public int bottomPadding;
    /**
     * Width of each item's column in pixels, set by setData; zero for an empty list.
     */
    public int columnWidth;
    /**
     * Pixels per unit of item value, set by setData; zero when every value is zero, which puts the
     * whole curve on the baseline.
     */
    public float scale;
    public int labelOffset;

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimensions();
    }

    /**
     * Converts the dp paddings to pixels for the current display and then creates the paints; it
     * runs from the constructor, so these values exist before setData or onDraw uses them.
     */
    public final void initDimensions() {
        width = DisplayUtils.getScreenWidth(getContext());
        height = DisplayUtils.dp2px(getContext(), 120);
        leftPadding = DisplayUtils.dp2px(getContext(), 20);
        rightInset = DisplayUtils.dp2px(getContext(), 41);
        labelPadding = DisplayUtils.dp2px(getContext(), 13);
        topPadding = DisplayUtils.dp2px(getContext(), 12);
        bottomPadding = DisplayUtils.dp2px(getContext(), 20);
        labelOffset = DisplayUtils.dp2px(getContext(), 20);
        initPaints();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The draw helpers index items and read columnWidth and scale, so they run only after
        // setData has given a non-empty list.
        if (items == null || items.isEmpty()){
            return;
        }
        drawNames(canvas);
        drawBaseline(canvas);
        drawValues(canvas);
        drawCurve(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever super measured with the fixed size, ignoring the parent's measure
        // specs.
        setMeasuredDimension(width, height);
    }

    /**
     * Joins each pair of neighbouring values with a cubic Bézier whose two control points sit at
     * the horizontal midpoint, each at its own endpoint's height, so every segment leaves and
     * arrives flat; a single item gives no pairs and no curve.
     */
    public final void drawCurve(Canvas canvas) {
        PointF point1 = new PointF();
        PointF point2 = new PointF();
        // the path keeps every earlier segment and is redrawn with a gradient reaching the newest end point
        Path path = new Path();
        for (int i = 0; i < items.size() - 1; i++) {
            // The curve starts at the left edge of the first column and ends at the right edge of
            // the last, while inner points sit at column centres; with leftPadding 20 and
            // columnWidth 100 for three items, the first segment runs from x 20 to 170 and the
            // second from 170 to 320, with control x values 95 and 245.
            if (i == 0) {
                point1.x = (leftPadding + columnWidth * i);
            } else {
                point1.x = (leftPadding + columnWidth * i + columnWidth / 2);
            }
            // y is measured up from the baseline at height - bottomPadding - topPadding; a value
            // of 25 with scale 4 sits 100 px above it.
            point1.y = (height - bottomPadding - topPadding - scale * items.get(i).getValue());
            if (i == items.size() - 2) {
                point2.x = (leftPadding + columnWidth * (i + 1) + columnWidth);
            } else {
                point2.x = (leftPadding + columnWidth * (i + 1) + columnWidth / 2);
            }
            point2.y = (height - bottomPadding - topPadding - scale * items.get(i + 1).getValue());
            PointF mid1 = new PointF();
            PointF mid2 = new PointF();

            mid1.x = (point1.x + point2.x) / 2;
            mid1.y = point1.y;

            mid2.x = (point1.x + point2.x) / 2;
            mid2.y = point2.y;

            path.moveTo(point1.x, point1.y);
            path.cubicTo(mid1.x, mid1.y, mid2.x, mid2.y, point2.x, point2.y);
            // CLAMP holds the end colour beyond point2.x, and because the last pass ends at the
            // right edge of the last column, the final stroke spreads the five stops across the
            // whole curve.
            linePaint.setShader(new LinearGradient(0, 0, point2.x, 0, new int[]
                    {Color.parseColor("#09DF97"), Color.parseColor("#FFC506"), Color.parseColor("#FF524F"),
                            Color.parseColor("#D139F3"), Color.parseColor("#6E61FB")}, new float[]{0f, 0.25f, 0.5f, 0.75f, 1f},
                    Shader.TileMode.CLAMP));
            canvas.drawPath(path, linePaint);
        }
    }

    /**
     * Centres each name in its column: x is the column start plus half the spare width, and y puts
     * the text baseline half the font height below the middle of the bottomPadding strip under the
     * chart baseline.
     */
    public final void drawNames(Canvas canvas) {
        for (int i = 0; i < items.size(); i++) {
            float nameWidth = nameTextPaint.measureText(items.get(i).getName());
            int x = (int) (leftPadding + columnWidth * i + (columnWidth / 2 - nameWidth / 2));
            int y = (int) (height - topPadding - (bottomPadding / 2 - (nameTextPaint.getFontMetrics().bottom - nameTextPaint.getFontMetrics().top) / 2));
            canvas.drawText(items.get(i).getName(), x, y, nameTextPaint);
        }
    }

    /**
     * Runs from the left padding across every column, at the same y the curve uses for a value of
     * zero.
     */
    public final void drawBaseline(Canvas canvas) {
        canvas.drawLine(leftPadding, height - topPadding - bottomPadding,
                leftPadding + columnWidth * items.size(), height - topPadding - bottomPadding, gridPaint);
    }

    public void setData(ArrayList<AirQualityItem> items) {
        this.items = items;
        // Integer division drops the remainder, so the columns can end a few pixels short of the
        // right inset; 897 px over 7 items gives 128 px each.
        columnWidth = items.isEmpty() ? 0 : (width - leftPadding - rightInset) / items.size();
        int maxValue = 0;
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i).getValue() > maxValue) {
                maxValue = this.items.get(i).getValue();
            }
        }
        // pixels per unit of value, so the largest value fills the drawable height
        int usableHeight = height - topPadding - labelPadding - bottomPadding - labelOffset - topPadding;
        // With a usableHeight of 200 px and a largest value of 50, scale is 4, so the largest
        // value peaks 200 px above the baseline; an all-zero list keeps scale at 0 instead of
        // dividing by zero.
        scale = maxValue == 0 ? 0 : usableHeight * 1f / maxValue;
        invalidate();
    }

    /**
     * Writes each value as text centred over its column, all on one line labelPadding +
     * labelOffset from the top, whatever the value's height on the curve.
     */
    public final void drawValues(Canvas canvas) {
        for (int i = 0; i < items.size(); i++) {
            float nameWidth = valuePaint.measureText(items.get(i).getValue() + "");
            int x = (int) (leftPadding + columnWidth * i + (columnWidth / 2 - nameWidth / 2));
            int y = labelPadding + labelOffset;
            canvas.drawText(items.get(i).getValue() + "", x, y, valuePaint);
        }
    }

    /**
     * The curve paint gets no colour here, since drawCurve sets a gradient shader before each
     * stroke; round caps soften the ends where the separately started segments meet.
     */
    public final void initPaints() {
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DisplayUtils.dp2px(getContext(), 4));
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        gridPaint = new Paint();
        gridPaint.setColor(Color.parseColor("#D4E8F0"));
        gridPaint.setAntiAlias(true);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(DisplayUtils.dp2px(getContext(), 1));

        nameTextPaint = new TextPaint();
        nameTextPaint.setColor(Color.parseColor("#333333"));
        nameTextPaint.setTextSize(DisplayUtils.dp2px(getContext(), 12));
        nameTextPaint.setAntiAlias(true);

        valuePaint = new TextPaint();
        valuePaint.setColor(Color.parseColor("#999999"));
        valuePaint.setTextSize(DisplayUtils.dp2px(getContext(), 12));
        valuePaint.setAntiAlias(true);

    }
}
