/*
 * Draws a sunrise-to-sunset semicircle: a dashed upper half-circle over a baseline, the sunrise
 * and sunset clock times under its two ends, and a filled, highlighted stretch from the sunrise
 * end to the current time with a sun icon at its tip. setMoonSun parses both timestamps, samples
 * the arc into one point per whole ten minutes of daylight and invalidates. onDraw then uses those
 * points and the current clock to choose how far to fill. All sizes are fixed at construction from
 * dp values and half the screen width, and nothing is drawn until setMoonSun has supplied data.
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

import com.zs.weather.season.R;
import com.models.weather.response.CityItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import common.base.util.DisplayUtils;
import common.utils.core.DateUtils;

public class SunMoonView extends View {
    public int viewWidth;
    public int viewHeight;
    public int topPadding;
    public int bottomPadding;
    public int labelHeight;
    public int textGap;
    /**
     * Radius in dp; converted to pixels at each use and also part of the fixed view height.
     */
    public  int arcRadius=60;
    public Paint arcPaint;
    public Paint bitmapPaint;
    public TextPaint textPaint;
    public Paint progressPaint;
    public Paint fillPaint;
    public CityItem sunMoonInfo;
    public Point sunrisePoint;
    public Point sunsetPoint;
    /**
     * Rebuilt by setMoonSun with one entry per whole ten minutes between sunrise and sunset,
     * ordered left to right along the arc; drawSunPath indexes into it.
     */
    public List<Point> curvePoints=new ArrayList<>();
    /**
     * Epoch milliseconds parsed from the sunset string; compared against the current clock in
     * drawSunPath.
     */
    public long sunsetTime;
    public long sunriseTime;

    public SunMoonView(Context context) {
        this(context,null);
    }

    public SunMoonView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SunMoonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSizes();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Skips drawing until setMoonSun has supplied data, since both draw steps read sunMoonInfo
        // and the sampled points.
        if (sunMoonInfo==null){
            return ;
        }

        //绘制日出日落时间
        drawSunTimes(canvas);

        //绘制日出日落路径和日轮位置
        drawSunPath(canvas);

    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Reports the fixed size from initSizes whatever the parent's measure specs allow.
        setMeasuredDimension(viewWidth,viewHeight);
    }


    public final void initSizes(){
        topPadding=DisplayUtils.dp2px(getContext(),22);
        labelHeight=DisplayUtils.dp2px(getContext(),22);
        textGap=DisplayUtils.dp2px(getContext(),0);
        bottomPadding=DisplayUtils.dp2px(getContext(),13);


        viewWidth= DisplayUtils.getScreenWidth(getContext())/2;
        // With the default padding this gives 22+22+0+13+60 = 117 dp, so the baseline sits at 82
        // dp, leaving 22 dp above the arc's top.
        viewHeight=topPadding+labelHeight+textGap+bottomPadding+DisplayUtils.dp2px(getContext(),arcRadius);
        // Left and right ends of the arc's horizontal diameter, on the baseline; the time labels
        // are centred on these x values.
        sunrisePoint=new Point(viewWidth/2-DisplayUtils.dp2px(getContext(),arcRadius),viewHeight-textGap-bottomPadding-labelHeight);
        sunsetPoint=new Point(viewWidth/2+DisplayUtils.dp2px(getContext(),arcRadius),viewHeight-textGap-bottomPadding-labelHeight);
        initPaints();
    }




    public void setMoonSun(CityItem info){
        sunMoonInfo=info;
        curvePoints.clear();
        sunriseTime = DateUtils.parseDate(info.getSunrise(), "yyyy-MM-dd HH:mm:ss").getTime();
        sunsetTime = DateUtils.parseDate(info.getSunset(), "yyyy-MM-dd HH:mm:ss").getTime();
        // Example: 06:00 to 18:00 is 720 minutes, giving 72 points and a step of 2.5 degrees.
        int pointCount = (int) Math.abs((sunsetTime - sunriseTime) / (10 * 60 * 1000));
        float degreeStep=180f/pointCount;
        int y = viewHeight-textGap-bottomPadding-labelHeight;
        for (int i = 0; i < pointCount; i++) {

            // Starting at 270 degrees, sin is -1 and cos is 0, so point 0 lies at the left end.
            // Point 36 of 72 reaches 360 degrees, the top centre.
            double angle = (270f + degreeStep * i) * (Math.PI / 180);
            // The two ends are pinned exactly, because the last sample only reaches 270 + 71*2.5 =
            // 447.5 degrees, short of the right end.
            if (i==0){
                Point point=new Point(viewWidth/2-DisplayUtils.dp2px(getContext(),arcRadius),y);
                curvePoints.add(point);
            }else if (i==pointCount-1){
                Point point =new Point(viewWidth/2+DisplayUtils.dp2px(getContext(),arcRadius),y);
                curvePoints.add(point);
            }else {
                int x = (int) (viewWidth/2 + Math.sin(angle) * DisplayUtils.dp2px(getContext(),arcRadius));
                // Subtracts because screen y grows downward, so the curve rises above the
                // baseline.
                int pointY = (int) (y-Math.cos(angle) * DisplayUtils.dp2px(getContext(),arcRadius));
                Point point =new Point(x,pointY);
                curvePoints.add(point);
            }
        }
        invalidate();
    }



    public final void drawSunTimes(Canvas canvas){
        // Takes the five characters before the seconds, so "... 06:12:30" becomes "06:12".
        String left=sunMoonInfo.getSunrise().substring(sunMoonInfo.getSunrise().length()-8,sunMoonInfo.getSunrise().length()-3);

        // Centred under the sunrise end; the text baseline is 13 dp below the arc baseline.
        canvas.drawText(left,(sunrisePoint.x)-textPaint.measureText(left)/2,viewHeight-labelHeight-textGap,textPaint);

        String right=sunMoonInfo.getSunset().substring(sunMoonInfo.getSunset().length()-8,sunMoonInfo.getSunset().length()-3);
        canvas.drawText(right,sunsetPoint.x-textPaint.measureText(right)/2,viewHeight-labelHeight-textGap,textPaint);

    }

    public final void drawSunPath(Canvas canvas){


        int radius=DisplayUtils.dp2px(getContext(),arcRadius);
          // Bounding square of the full circle centred on the baseline midpoint.
          RectF rectF =new RectF(viewWidth/2-radius,(viewHeight-textGap-bottomPadding-labelHeight)-radius,viewWidth/2+radius,(viewHeight-textGap-bottomPadding-labelHeight)+radius);

        // Starts at the left (180 degrees) and sweeps clockwise through the top, giving the upper
        // half.
        canvas.drawArc(rectF,180,180,false,arcPaint);




        Path underPath=new Path();
        Path topPath=new Path();


        long now = new Date().getTime();
        int endIndex = 0;

        if (now<=sunriseTime){
            //还没到日出
            endIndex=0;
        }else {
            if (now>=sunsetTime){
                //已经过了日落
                endIndex=curvePoints.size();
            }else {
                DecimalFormat df = new DecimalFormat("0.00");
               // Example: with 72 points at 09:00 the fraction is 3/12 = 0.25, so endIndex is 18,
               // then 17 after the decrement below.
               float fraction = ((now - sunriseTime) * 1f / Math.abs(sunsetTime - sunriseTime));
                endIndex = (int)(curvePoints.size() * fraction);
            }
            // Turns a count into an index; after sunset this gives the last point.
            endIndex=endIndex-1;
            //刚过日出时停在起点
            if (endIndex<0){
                endIndex=0;
            }
        }



        //绘制曲线
        for (int i=0;i<curvePoints.size();i++){

            // Only points up to the current position go into both paths, so the highlight grows
            // with the time of day.
            if (i<=endIndex){


                if (i==0){
                    underPath.moveTo(curvePoints.get(i).x,curvePoints.get(i).y);
                    topPath.moveTo(curvePoints.get(i).x,curvePoints.get(i).y);
                }else {
                    underPath.lineTo(curvePoints.get(i).x,curvePoints.get(i).y);
                    topPath.lineTo(curvePoints.get(i).x,curvePoints.get(i).y);
                }

            }
        }

        //创建底部颜色填充图形
        underPath.lineTo(viewWidth/2,(viewHeight-textGap-bottomPadding-labelHeight));
        // Closes the traced curve back through the circle centre to the start, forming the filled
        // sector under it. Before sunrise the curve is a single point, so the fill has no area.
        underPath.lineTo(curvePoints.get(0).x,curvePoints.get(0).y);
        underPath.close();
        canvas.drawPath(underPath, fillPaint);

        canvas.drawPath(topPath,progressPaint);

        // A 34 dp square centred on the current arc point, where the sun icon is drawn.
        int left = curvePoints.get(endIndex).x-DisplayUtils.dp2px(getContext(),17);
        int right = curvePoints.get(endIndex).x+DisplayUtils.dp2px(getContext(),17);
        int top = curvePoints.get(endIndex).y-DisplayUtils.dp2px(getContext(),17);
        int bottom = curvePoints.get(endIndex).y+DisplayUtils.dp2px(getContext(),17);
        // Decoded again on every draw.
        Bitmap itemBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sun_item_icon);
        canvas.drawBitmap(itemBitmap,new Rect(0, 0, itemBitmap.getWidth(), itemBitmap.getHeight()),
                new RectF(left,top,right
                ,bottom),bitmapPaint);


    }



    /**
     * Called once from initSizes, so every paint exists before the first draw.
     */
    public final void initPaints(){
        arcPaint=new Paint();
        arcPaint.setColor(Color.parseColor("#CCCCCC"));
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(DisplayUtils.dp2px(getContext(),1));
        // Dash lengths are raw pixels: 10 drawn, 20 skipped.
        DashPathEffect effect = new DashPathEffect(new float[] { 10, 20 }, 0);
        arcPaint.setPathEffect(effect);

        progressPaint=new Paint();
        progressPaint.setColor(Color.parseColor("#FFA93C"));
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(DisplayUtils.dp2px(getContext(),1));

        bitmapPaint=new Paint();
        bitmapPaint.setAntiAlias(true);



        fillPaint=new Paint();
        fillPaint.setColor(Color.parseColor("#FCF8E7"));
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(DisplayUtils.dp2px(getContext(),1));


        textPaint=new TextPaint();
        textPaint.setColor(Color.parseColor("#383838"));
        textPaint.setTextSize(DisplayUtils.dp2px(getContext(),12));
        textPaint.setAntiAlias(true);

    }

}
