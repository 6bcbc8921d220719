/*
 * Draws a tappable daily forecast strip from a list of CityItem entries. setData stores the list
 * and asks for a redraw, and onMeasure records the view size. Each onDraw then runs computeLayout
 * to place the columns, drawDateLabels for the x-axis, and drawChart for the column lines, the
 * markers and the selected-day tooltip, in that order. A tap stores its x position in touchX, and
 * the next drawChart turns it into selectedIndex.
 */
package com.weather.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.models.weather.response.CityItem;
import com.zs.weather.season.R;

import java.util.ArrayList;

import me.jessyan.autosize.utils.AutoSizeUtils;

import common.utils.core.DateUtils;

public class ForecastChartView extends View {



    /**
     * Every paint is built once in initPaints. Each draw reuses them and never changes their
     * settings.
     */
    public Paint strokePaint, outlinePaint, indicatorPaint,
                  glowPaint, dotPaint, gridPaint, labelPaint,
                  darkTextPaint, tooltipPaint, tooltipTextPaint,
                  whiteDotPaint;

    /**
     * Loaded once in initPaints. drawChart checks it for null before drawing it.
     */
    public Bitmap rainIcon;


    /**
     * Horizontal offset of the first column's center from the left edge, recomputed by
     * computeLayout on every draw.
     */
    public float paddingX = 0;
    /**
     * Both set only in onMeasure. computeLayout and the drawing methods read them.
     */
    public float viewWidth;
    public float viewHeight;

    /**
     * 预报数据
     */
    public ArrayList<CityItem> forecasts;
    /**
     * 相邻两个日期分割线之间的间距
     */
    public float columnSpacing = 0;

    public ForecastChartView(Context context) {
        this(context, null);
    }

    public ForecastChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors delegate here, so paints and the bitmap are always
     * ready before any measure or draw.
     */
    public ForecastChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Init paints
        initPaints();
    }

    /**
     * 初始化画笔
     */
    public final void initPaints() {

        // A software layer is needed because the blur mask filter set on glowPaint is not applied
        // under hardware acceleration.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        rainIcon = BitmapFactory.decodeResource(getResources(), R.drawable.light_ico_163_304);

        Paint lPaint = new Paint();
        lPaint.setColor(Color.parseColor("#999999"));
        lPaint.setTextSize(AutoSizeUtils.dp2px(getContext(), 12));
        lPaint.setStyle(Paint.Style.FILL);
        lPaint.setAntiAlias(true);
        labelPaint = lPaint;

        Paint dtPaint = new Paint();
        dtPaint.setColor(Color.parseColor("#333333"));
        dtPaint.setTextSize(AutoSizeUtils.dp2px(getContext(), 16));
        dtPaint.setStyle(Paint.Style.FILL);
        dtPaint.setAntiAlias(true);
        darkTextPaint = dtPaint;

        Paint gPaint = new Paint();
        gPaint.setColor(Color.parseColor("#F5F5F5"));
        gPaint.setStrokeWidth(AutoSizeUtils.dp2px(getContext(), 1));
        gPaint.setStyle(Paint.Style.FILL);
        gPaint.setAntiAlias(true);
        gridPaint = gPaint;

        Paint iPaint = new Paint();
        iPaint.setColor(Color.parseColor("#17C8FF"));
        iPaint.setStrokeWidth(AutoSizeUtils.dp2px(getContext(), 1.5f));
        iPaint.setStyle(Paint.Style.FILL);
        iPaint.setAntiAlias(true);
        indicatorPaint = iPaint;

        Paint sPaint = new Paint();
        sPaint.setColor(Color.parseColor("#17C8FF"));
        sPaint.setStrokeWidth(AutoSizeUtils.dp2px(getContext(), 1.5f));
        sPaint.setStyle(Paint.Style.STROKE);
        sPaint.setStrokeCap(Paint.Cap.ROUND);
        sPaint.setAntiAlias(true);
        strokePaint = sPaint;

        Paint oPaint = new Paint();
        oPaint.setColor(Color.parseColor("#17C8FF"));
        oPaint.setStrokeWidth(AutoSizeUtils.dp2px(getContext(), 1.5f));
        oPaint.setStyle(Paint.Style.STROKE);
        oPaint.setStrokeCap(Paint.Cap.ROUND);
        oPaint.setAntiAlias(true);
        outlinePaint = oPaint;

        Paint ttPaint = new Paint();
        ttPaint.setColor(Color.parseColor("#ffffff"));
        ttPaint.setTextSize(AutoSizeUtils.dp2px(getContext(), 14));
        ttPaint.setStyle(Paint.Style.FILL);
        ttPaint.setAntiAlias(true);
        tooltipTextPaint = ttPaint;

        Paint tPaint = new Paint();
        tPaint.setColor(Color.parseColor("#17C8FF"));
        tPaint.setStrokeWidth(AutoSizeUtils.dp2px(getContext(), 4));
        tPaint.setStyle(Paint.Style.FILL);
        tPaint.setStrokeCap(Paint.Cap.ROUND);
        tPaint.setAntiAlias(true);
        tooltipPaint = tPaint;

        Paint gloPaint = new Paint();
        gloPaint.setColor(Color.parseColor("#17C8FF"));
        gloPaint.setStyle(Paint.Style.FILL);
        // OUTER blur paints only the soft halo outside the shape's edge, 2dp wide, and leaves the
        // interior empty.
        BlurMaskFilter filter = new BlurMaskFilter(AutoSizeUtils.dp2px(getContext(), 2), BlurMaskFilter.Blur.OUTER);
        gloPaint.setMaskFilter(filter);
        glowPaint = gloPaint;

        Paint doPaint = new Paint();
        doPaint.setColor(Color.parseColor("#17C8FF"));
        doPaint.setStyle(Paint.Style.FILL);
        doPaint.setStrokeCap(Paint.Cap.ROUND);
        doPaint.setAntiAlias(true);
        dotPaint = doPaint;

        Paint wdPaint = new Paint();
        wdPaint.setColor(Color.WHITE);
        wdPaint.setStyle(Paint.Style.FILL);
        wdPaint.setStrokeCap(Paint.Cap.ROUND);
        wdPaint.setAntiAlias(true);
        whiteDotPaint = wdPaint;
    }

    /**
     * 计算左右留白和列间距
     */
    public final void computeLayout() {

        // The sample "10/10" sets the width of a typical MM/dd label, so the padding leaves room
        // for half a label beyond the outermost columns.
        Rect textRect = new Rect();
        String text = "10/10";
        labelPaint.getTextBounds(text, 0, text.length(), textRect);
        int width = textRect.right - textRect.left;

        // width / 2 is integer division. Example: a 31px label and 6dp = 18px gives paddingX = 15
        // + 18 = 33.
        paddingX = width / 2 + AutoSizeUtils.dp2px(getContext(),6);
        AutoSizeUtils.dp2px(getContext(),6);
        // n columns share n-1 gaps across the inner width. Example: viewWidth 1080, paddingX 33, 7
        // items gives (1080 - 66) / 6 = 169. Math.max keeps the divisor at least 1 when there are
        // zero or one items.
        this.columnSpacing = (this.viewWidth - paddingX * 2) / Math.max(1, this.forecasts.size() - 1);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data nothing is drawn. A list that setData later makes null also ends up here.
        if (this.forecasts == null) return;
        // Any exception from layout, date parsing or temperature parsing is swallowed. That frame
        // stops drawing at the point where it threw.
        try {
            computeLayout();
            drawDateLabels(canvas);
            drawChart(canvas);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Kept as floats for the layout math. computeLayout depends on these, so measuring must
        // happen before the first draw.
        this.viewHeight = this.getMeasuredHeight();
        this.viewWidth = this.getMeasuredWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the down event moves the selection. Returning true for every event keeps the rest
        // of the gesture coming to this view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            invalidate();
        }
        return true;
    }

    /**
     * 绘制x轴的日期文本（隔一天绘制一个）
     */
    public final void drawDateLabels(Canvas canvas) {

        for (int i = 0; i < this.forecasts.size(); i++) {
            // Only even indexes get a label, so with 7 days the labels sit under columns 0, 2, 4
            // and 6.
            if (i % 2 == 0 ) {
                // getPredictDate is expected as yyyy-MM-dd and is reshown as MM/dd.
                String dateStr = DateUtils.formatDate(DateUtils.parseDate(this.forecasts.get(i).getPredictDate(),"yyyy-MM-dd"), "MM/dd");
                Rect textRect = new Rect();
                this.labelPaint.getTextBounds(dateStr, 0, dateStr.length(), textRect);
                int textWidth = textRect.right - textRect.left;
                int textHeight = textRect.bottom - textRect.top;
                // x centers the label on column i. The baseline sits one text height plus 6dp
                // above the bottom edge.
                canvas.drawText(dateStr, this.paddingX - textWidth / (float) 2 + this.columnSpacing * i, this.viewHeight - textHeight - AutoSizeUtils.dp2px(getContext(),6), this.labelPaint);

            }
        }

    }

    /**
     * 设置forecasts数据源
     */
    public void setData(ArrayList<CityItem> forecasts) {
        // The list is kept by reference. Changes made to it later only show after the next
        // invalidate.
        this.forecasts = forecasts;
        this.invalidate();
    }


    /**
     * 0 means no tap yet and selects the first day. A tap at exactly x = 0 also resets the
     * selection to the first day.
     */
    public float touchX = 0;
    /**
     * Persists between draws. A tap outside every column slot leaves the previous selection in
     * place.
     */
    public int selectedIndex = 0;

    /**
     * 绘制走势图
     */
    public final void drawChart(Canvas canvas) {
        for (int i = 0; i < this.forecasts.size(); i++) { //每一个竖线图形
            Rect textRect = new Rect();
            String text = "10/10";
            labelPaint.getTextBounds(text, 0, text.length(), textRect);
            int width = textRect.right - textRect.left;
            // Each column line runs from 20dp below the top down to viewHeight minus the sample
            // label width minus 10px, leaving room for the date labels.
            canvas.drawLine(paddingX + columnSpacing * i, 0 + AutoSizeUtils.dp2px(getContext(),20), paddingX + columnSpacing * i, viewHeight - width - 10, gridPaint);
            // Days whose daytime condition contains the rain character get the icon. It is 6dp
            // wide and 7.5dp tall, centered on the column at the midpoint between the line's ends.
            if (forecasts.get(i).getConditionDay().contains("雨") && rainIcon != null) {
                canvas.drawBitmap(rainIcon, null, new RectF(paddingX + columnSpacing * i - AutoSizeUtils.dp2px(getContext(),3), ((viewHeight - width - 10 - AutoSizeUtils.dp2px(getContext(),20))/2) + AutoSizeUtils.dp2px(getContext(),20) - AutoSizeUtils.dp2px(getContext(),3.75f)
                        , paddingX + columnSpacing * i + AutoSizeUtils.dp2px(getContext(),3), ((viewHeight - width - 10 - AutoSizeUtils.dp2px(getContext(),20))/2) + AutoSizeUtils.dp2px(getContext(),20) + AutoSizeUtils.dp2px(getContext(),3.75f)), null);
            } else {
                // Other days get a 3dp-radius dot at the same vertical midpoint, drawn in the pale
                // grid color.
                canvas.drawCircle(paddingX + columnSpacing * i, ((viewHeight - width - 10 - AutoSizeUtils.dp2px(getContext(),20))/2) + AutoSizeUtils.dp2px(getContext(),20), AutoSizeUtils.dp2px(getContext(),3), gridPaint);
            }
        }

        //countTouchX
        if (touchX == 0) { //默认选择第一天
            selectedIndex = 0;
        } else {
            // Slot i spans half a spacing on each side of column i. Example: paddingX 33 and
            // spacing 169 make slot 1 run from 117.5 to 286.5, so a tap at x = 200 selects index
            // 1.
            if (touchX > (paddingX - columnSpacing / 2)) {
                for (int i = 0; i < this.forecasts.size(); i++) {
                    if ((paddingX - columnSpacing / 2 + (i) * columnSpacing) < touchX && touchX <= (paddingX - columnSpacing / 2 + (i + 1) * columnSpacing)) {
                        selectedIndex = i;
                    }
                }
            }
        }

        Rect textRect = new Rect();
        String text = "10/10";
        labelPaint.getTextBounds(text, 0, text.length(), textRect);
        int width = textRect.right - textRect.left;
        // Redraws the selected column's line over the grey one in the highlight color.
        canvas.drawLine(paddingX + columnSpacing * selectedIndex, 0 + AutoSizeUtils.dp2px(getContext(),20), paddingX + columnSpacing * selectedIndex, viewHeight - width - 10, indicatorPaint);

        // The tooltip shows the date as MM月dd日, the day condition, then the lower and higher of
        // the day and night temperatures. A non-numeric temperature throws here and ends drawing
        // for that frame.
        String tooltipText = DateUtils.formatDate(DateUtils.parseDate(forecasts.get(selectedIndex).getPredictDate(), "yyyy-MM-dd"), "MM月dd日") + " " + forecasts.get(selectedIndex).getConditionDay() + " " + Math.min(Integer.parseInt(forecasts.get(selectedIndex).getTempDay()),Integer.parseInt(forecasts.get(selectedIndex).getTempNight())) + "~" + Math.max(Integer.parseInt(forecasts.get(selectedIndex).getTempDay()),Integer.parseInt(forecasts.get(selectedIndex).getTempNight())) + "°";

        Rect rect = new Rect();
        tooltipTextPaint.getTextBounds(tooltipText, 0, tooltipText.length(), rect);
        int tooltipWidth = rect.right - rect.left;
        int tooltipHeight = rect.bottom - rect.top;

        int offsetX ;
        // The box width is the text plus 6dp on each side. Example: 300px text at 18px per 6dp
        // gives a 336px box. If half the box would cross paddingX, as at column 0 (168 + 33 > 33),
        // the box is pinned to start at paddingX.
        if ((tooltipWidth + AutoSizeUtils.dp2px(getContext(),6) * 2) / 2 + paddingX > (paddingX + selectedIndex * columnSpacing)) {
            offsetX = 0;
        } else if ((tooltipWidth + AutoSizeUtils.dp2px(getContext(),6) * 2) / 2 >= viewWidth - (paddingX + selectedIndex * columnSpacing + AutoSizeUtils.dp2px(getContext(),6))) {
            // Near the right edge the box is pinned to end about paddingX + 1 px from the right.
            // Example: column 6 at x = 1047 gives (int)(1080 - 336 - 33) - 1 = 710, so the box
            // spans 743 to 1079.
            offsetX = (int) (viewWidth - (tooltipWidth + AutoSizeUtils.dp2px(getContext(),6) * 2) - paddingX) - 1;
        } else {
            // Otherwise the box is centered on the column. Example: column 3 at x = 540 gives 507
            // - 168 = 339, so the box spans 372 to 708.
            offsetX = (int) (columnSpacing * selectedIndex - (tooltipWidth + AutoSizeUtils.dp2px(getContext(),6) * 2) / 2);
        }

        // The box starts 2dp from the top and is the text height plus 5dp of padding above and
        // below.
        RectF rectF = new RectF(paddingX + offsetX, AutoSizeUtils.dp2px(getContext(),2), paddingX + offsetX + tooltipWidth + AutoSizeUtils.dp2px(getContext(),6) * 2, AutoSizeUtils.dp2px(getContext(),2) + tooltipHeight + AutoSizeUtils.dp2px(getContext(),5) * 2);
        canvas.drawRoundRect(rectF, AutoSizeUtils.dp2px(getContext(),16), AutoSizeUtils.dp2px(getContext(),16), tooltipPaint);
        // The text is inset 6dp from the box's left edge. Its baseline sits 4dp below the text
        // height, within the 5dp bottom padding.
        canvas.drawText(tooltipText, paddingX + offsetX + AutoSizeUtils.dp2px(getContext(),6), AutoSizeUtils.dp2px(getContext(),2) + tooltipHeight + AutoSizeUtils.dp2px(getContext(),4), tooltipTextPaint);

    }


}
