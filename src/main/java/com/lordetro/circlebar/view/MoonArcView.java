/*
 * Draws a half-circle track for the moon between moonrise and moonset and shows how far along it
 * the current time is. setMoonSun parses the two times and precomputes points along the upper
 * semicircle, one per ten minutes. onDraw then labels each end with its HH:mm time, and
 * drawProgress fills and strokes the arc up to the point matching the current time and places a
 * moon icon there. Size and arc geometry are fixed in the constructor from the screen width and dp
 * constants, and nothing is drawn until setMoonSun has been called.
 */
package com.lordetro.circlebar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.models.weather.response.CityItem;
import com.zs.weather.season.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import common.utils.core.DateUtils;
import common.base.util.DisplayUtils;

public class MoonArcView extends View {
    /**
     * Arc radius in dp, converted to pixels wherever the geometry uses it.
     */
    public int arcRadiusDp = 60;
    public CityItem moonData;
    public Paint dashPaint;
    public int width;
    public int height;
    /**
     * Left and right bottom ends of the arc; drawTimeLabels centres the rise and set times on
     * their x values.
     */
    public Point riseLabelPoint;
    public Point setLabelPoint;
    public TextPaint textPaint;
    /**
     * Arc positions from the left end over the top to the right end, rebuilt by setMoonSun and
     * walked in order by drawProgress.
     */
    public List<Point> points = new ArrayList<>();
    /**
     * Epoch milliseconds parsed from the item's rise and set strings.
     */
    public long moonriseTime;
    public long moonsetTime;
    public Paint progressPaint;
    public Paint bitmapPaint;
    public int topInset;
    public int bottomInset;
    public int labelGap;
    public Paint fillPaint;
    public int iconOffset;

    public MoonArcView(Context context) {
        this(context, null);
    }

    public MoonArcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoonArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimensions();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (moonData == null) return;
        drawTimeLabels(canvas);
        drawProgress(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public final void initDimensions() {
        topInset = DisplayUtils.dp2px(getContext(), 22);
        bottomInset = DisplayUtils.dp2px(getContext(), 22);
        labelGap = DisplayUtils.dp2px(getContext(), 0);
        iconOffset = DisplayUtils.dp2px(getContext(), 13);
        // The view is half the screen wide and just tall enough for the insets plus one radius, so
        // the arc's centre sits topInset + radius from the top and the top of the arc touches
        // topInset.
        width = DisplayUtils.getScreenWidth(getContext()) / 2;
        height = topInset + bottomInset + labelGap + iconOffset + DisplayUtils.dp2px(getContext(), arcRadiusDp);
        riseLabelPoint = new Point(width / 2 - DisplayUtils.dp2px(getContext(), arcRadiusDp),
                height - labelGap -iconOffset - bottomInset);
        setLabelPoint = new Point(width / 2 + DisplayUtils.dp2px(getContext(), arcRadiusDp),
                height - labelGap -iconOffset - bottomInset);
        initPaints();
    }

    public void setMoonSun(CityItem cityItem) {
        this.moonData = cityItem;
        points.clear();
        // Both strings must match yyyy-MM-dd HH:mm:ss; drawTimeLabels later cuts the same strings
        // down to HH:mm.
        moonriseTime = DateUtils.parseDate(cityItem.getMoonrise(), "yyyy-MM-dd HH:mm:ss").getTime();
        moonsetTime = DateUtils.parseDate(cityItem.getMoonset(), "yyyy-MM-dd HH:mm:ss").getTime();
        long duration = moonsetTime - moonriseTime;
        // one arc point for every ten minutes between moonrise and moonset
        int count = (int) (Math.abs(duration) / (1000 * 60 * 10));
        // Angle step in degrees between points: a rise at 18:00 and a set at 06:00 give 720
        // minutes, count 72 and a 2.5 degree step; under ten minutes count is 0, no points are
        // made, and after moonrise drawProgress returns once the dashed arc is drawn.
        float degree = 180.0f / count;
        int y = height - labelGap - iconOffset - bottomInset;
        for (int i = 0; i < count; i++) {
            // Angles start at 270 degrees, where sin is -1 and cos 0, giving the left end; x adds
            // sin times the radius and y subtracts cos times it, so with 72 points i = 36 lands at
            // 360 degrees, straight above the centre.
            double radians = (degree * i + 270) * (Math.PI / 180);
            // The first and last points are pinned to the exact ends, since the last computed
            // angle stops one step short of 450 degrees.
            if (i == 0) {
                Point point = new Point(width / 2 - DisplayUtils.dp2px(getContext(), arcRadiusDp), y);
                points.add(point);
            } else if (i == count - 1) {
                Point point = new Point(width / 2 + DisplayUtils.dp2px(getContext(), arcRadiusDp), y);
                points.add(point);
            } else {
                int x = (int) (width / 2 + Math.sin(radians) * DisplayUtils.dp2px(getContext(), arcRadiusDp));
                int pointY = (int) (y - Math.cos(radians) * DisplayUtils.dp2px(getContext(), arcRadiusDp));
                Point point = new Point(x, pointY);
                points.add(point);
            }
        }
        invalidate();
    }

    /**
     * Takes the characters from eight to three before the end of each time string, turning one
     * ending in 18:42:05 into 18:42, and centres it on its arc end, iconOffset plus 7dp below the
     * arc's ends.
     */
    public final void drawTimeLabels(Canvas canvas) {
        String rise = moonData.getMoonrise().substring(moonData.getMoonrise().length() - 8, moonData.getMoonrise().length() - 3);
        float riseLabelWidth = textPaint.measureText(rise);
        canvas.drawText(rise, riseLabelPoint.x - riseLabelWidth / 2, height - bottomInset - labelGap + DisplayUtils.dp2px(getContext(), 7), textPaint);
        String set = moonData.getMoonset().substring(moonData.getMoonset().length() - 8, moonData.getMoonset().length() - 3);
        float setLabelWidth = textPaint.measureText(set);
        canvas.drawText(set, setLabelPoint.x - setLabelWidth / 2, height - bottomInset - labelGap + DisplayUtils.dp2px(getContext(), 7), textPaint);
    }

    /**
     * Draws the dashed semicircle first, then picks the last passed point: the first point at or
     * before moonrise, the last after moonset, and otherwise the elapsed fraction times the point
     * count, minus one to make it an index.
     */
    public final void drawProgress(Canvas canvas) {
        int radius = DisplayUtils.dp2px(getContext(), arcRadiusDp);
        int y = height - labelGap - iconOffset - bottomInset;
        RectF ovalRectF = new RectF(width / 2 - radius, y - radius, width / 2 + radius, y + radius);
        // startAngle 180 with a sweep of 180 traces the top half, clockwise from the left end over
        // to the right end.
        canvas.drawArc(ovalRectF, 180, 180, false, dashPaint);

        Path path = new Path();
        Path updatePath = new Path();
        Date currentDate = new Date();
        long currentTime = currentDate.getTime();
        int endIndex;
        if (currentTime <= moonriseTime) {
            endIndex = 0;
        } else {
            if (currentTime >= moonsetTime) {
                endIndex = points.size();
            } else {
                DecimalFormat df = new DecimalFormat("0.00");
                float v = (currentTime - moonriseTime) * 1f / Math.abs((moonsetTime - moonriseTime));
                // With 72 points and a quarter of the interval elapsed this gives 18, which
                // becomes index 17 after the decrement.
                endIndex = (int) (points.size() * v);
            }
            endIndex -= 1;
        }
        // A negative index, from a fraction too small to reach the first point or from an empty
        // point list, leaves only the dashed arc drawn.
        if (endIndex < 0) return;
        for (int i = 0; i < points.size(); i++) {
            if (i <= endIndex) {
                if (i == 0) {
                    path.moveTo(points.get(i).x, points.get(i).y);
                    updatePath.moveTo(points.get(i).x, points.get(i).y);
                } else {
                    path.lineTo(points.get(i).x, points.get(i).y);
                    updatePath.lineTo(points.get(i).x, points.get(i).y);
                }
            }
        }
        // The filled path runs along the passed points, down to the arc centre and back to the
        // first point, closing a wedge of the half-disc; updatePath keeps only the polyline and is
        // stroked on top as the progress line.
        path.lineTo(width / 2, y);
        path.lineTo(points.get(0).x, points.get(0).y);
        path.close();
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(updatePath, progressPaint);

        // The icon is scaled into a 26dp square centred on the current point.
        int starLeft = points.get(endIndex).x - DisplayUtils.dp2px(getContext(), 13);
        int starRight = points.get(endIndex).x + DisplayUtils.dp2px(getContext(), 13);
        int starTop = points.get(endIndex).y - DisplayUtils.dp2px(getContext(), 13);
        int starBottom = points.get(endIndex).y + DisplayUtils.dp2px(getContext(), 13);

        // drawable resource of the marker shown at the current position
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.moon_item_icon);
        Rect rect =new Rect(0,0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(starLeft, starTop, starRight, starBottom);
        canvas.drawBitmap(bitmap, rect, rectF, bitmapPaint);
    }

    public final void initPaints() {
        dashPaint = new Paint();
        dashPaint.setColor(Color.parseColor("#CCCCCC"));
        dashPaint.setAntiAlias(true);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(DisplayUtils.dp2px(getContext(), 1));
        // Dash intervals are raw pixels, 10 drawn and 20 skipped, so they are not scaled by
        // density.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{10, 20}, 0);
        dashPaint.setPathEffect(dashPathEffect);

        progressPaint = new Paint();
        progressPaint.setColor(Color.parseColor("#3E92FF"));
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(DisplayUtils.dp2px(getContext(), 1));

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        fillPaint = new Paint();
        fillPaint.setColor(Color.parseColor("#EAF3FF"));
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(DisplayUtils.dp2px(getContext(), 1));

        textPaint = new TextPaint();
        textPaint.setColor(Color.parseColor("#383838"));
        textPaint.setTextSize(DisplayUtils.dp2px(getContext(), 9));
        textPaint.setAntiAlias(true);
    }

}
