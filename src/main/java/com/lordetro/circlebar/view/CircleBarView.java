/*
 * Draws a progress gauge shaped as a circular segment whose size comes from a chord length and an
 * arc height. It draws a background arc, a gradient progress arc, and a dot with a thumb ring at
 * the end of the progress. initAttrs reads the styled attributes and builds the paints. onMeasure
 * derives the radius, the start and sweep angles, the horizontal offset and the circle's bounding
 * box, which onDraw relies on, so measuring must come before drawing. ProgressAnimation grows
 * animatedSweep toward the value/maxValue share of the sweep, redraws on each frame, and can write
 * formatted text into an attached TextView.
 */
package com.lordetro.circlebar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.zs.weather.season.R;

public class CircleBarView extends View {
	/**
	 * Four gradient colors: the start color twice, then the progress color, then the end color,
	 * matching the four stops built in onDraw.
	 */
	public int[] gradientColors;
	public int backgroundColor;
	public int trackColor;

	public float value;// 要展示的数值
	public float chordLength; // 弦长
	public float arcHeight; // 拱形高
	public float strokeWidth; // 描边宽度
	public float dotRadius; // 小圆点的半径
	public float thumbRadius; // 拖动条圆点的半径
	public int dotColor; // 小圆点的颜色
	public float maxValue;

	public Paint debugPaint;
	public Paint progressPaint;
	public Paint dotPaint;
	public Paint trackPaint;
	public Paint backgroundPaint;
	public RectF arcRect;
	public SweepGradient sweepGradient;

	public float arcOffset; // 向左偏移量使得弧居中
	public int startAngle; // 弧的起始角度
	public float sweepAngle; // 弧的扫过度数

	public float animatedSweep; // 动画过程中底层扇形的扫描度数
	public TextView textView;
	/**
	 * Builds the text for textView on each animation frame; while null, no text is written.
	 */
	public TextFormatter formatter;
	public interface TextFormatter {
		String format(float progress, float current, float total);
	}

	public CircleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(context, attrs);
	}

	public final void initAttrs(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.CircleBarView); // 获取自定义的属性
		
		int defaultNormalColor = typedArray.getColor(R.styleable.CircleBarView_cb_startColor, Color.TRANSPARENT);
		int defaultProgressColor = typedArray.getColor(R.styleable.CircleBarView_cb_progressColor, defaultNormalColor);
		gradientColors = new int[] { defaultNormalColor, defaultNormalColor,
				defaultProgressColor,
				typedArray.getColor(R.styleable.CircleBarView_cb_endColor, defaultProgressColor) };
		backgroundColor = typedArray.getColor(R.styleable.CircleBarView_cb_endColor, Color.TRANSPARENT);
		chordLength = typedArray.getDimension(R.styleable.CircleBarView_cb_chordLength, dpToPx(context, 248F));
		arcHeight = typedArray.getDimension(R.styleable.CircleBarView_cb_arcHeight, dpToPx(context, 123F));
		strokeWidth = typedArray.getDimension(R.styleable.CircleBarView_cb_strokeWidth, dpToPx(context, 20F));
		dotRadius = typedArray.getDimension(R.styleable.CircleBarView_cb_dotRadius, dpToPx(context, 5F));
		thumbRadius = typedArray.getDimension(R.styleable.CircleBarView_cb_thumbRadius, dpToPx(context, 8.2F));
		dotColor = typedArray.getColor(R.styleable.CircleBarView_cb_dotColor, Color.TRANSPARENT);
		trackColor = typedArray.getColor(R.styleable.CircleBarView_cb_trackColor, Color.WHITE);
		// Read as an integer with a default of 500; both onDraw and the animation divide value by
		// it, so zero yields a non-finite angle.
		maxValue = typedArray.getInt(R.styleable.CircleBarView_cb_maxValue, 500);
		typedArray.recycle();

		// 初始化debug的画笔
		debugPaint = new Paint();
		debugPaint.setStyle(Paint.Style.STROKE);
		debugPaint.setColor(Color.RED);

		// 初始化扇形画笔、点画笔
		progressPaint = new Paint();
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(strokeWidth);
		progressPaint.setAntiAlias(true);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);

		dotPaint = new Paint();
		dotPaint.setAntiAlias(true);
		dotPaint.setColor(dotColor);
		
		trackPaint =new Paint();//跟踪
		trackPaint.setAntiAlias(true);
		int alpha= Color.alpha(trackColor);
		int red =Color.red(trackColor);
		int green=Color.green(trackColor);
		int blue=Color.blue(trackColor);
		// Setting the RGB part and then the alpha separately leaves the thumb ring with the full
		// track color, alpha included.
		trackPaint.setColor(Color.rgb(red,green,blue));
		trackPaint.setStrokeWidth(dpToPx(context,5));
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setAlpha(alpha);
		
		
		ProgressAnimation pa = new ProgressAnimation();

		// 初始化背景
		backgroundPaint = new Paint();
		backgroundPaint.setStyle(Paint.Style.STROKE);
		backgroundPaint.setColor(backgroundColor);
		backgroundPaint.setStrokeWidth(strokeWidth);
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setStrokeCap(Paint.Cap.ROUND);

		arcRect = new RectF();
		int mMeasureSpec = dpToPx(context, 200);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawArc(arcRect, startAngle, sweepAngle, false, backgroundPaint); // 画背景

		float radius = arcRect.width() / 2; // 半径
		// The gradient is built only on the first draw and then reused, so its stops reflect value
		// and maxValue as they were at that moment.
		if (null == sweepGradient) {
			float cx = (arcRect.left + arcRect.right) / 2;
			float cy = (arcRect.top + arcRect.bottom) / 2;
			int gradientStartAngle = startAngle - 30;
			// Stops are fractions of a full turn, measured from 30 degrees before the arc start.
			// The start color fills those 30 degrees, blends to the progress color where the
			// progress ends, then to the end color by the full turn. For example, with sweep 106,
			// value 250 and max 500, the third stop is (30+53)/360 ≈ 0.23.
			float[] pos = { // 渐变开始的位置
			0, 30 * 1f / 360, // 程序开始颜色的位置
		            30 * 1f / 360 + sweepAngle * (value / maxValue * 1f) / 360,
		            1 }; // 程序结束颜色的位置

			sweepGradient = new SweepGradient(cx, cy, gradientColors, pos);

			// SweepGradient begins at 3 o'clock, so rotating it around the arc center aligns its
			// first stop with gradientStartAngle.
			Matrix matrix = new Matrix();
			matrix.setRotate(gradientStartAngle, cx, cy);
			sweepGradient.setLocalMatrix(matrix);
			progressPaint.setShader(sweepGradient);
		}
		canvas.drawArc(arcRect, startAngle, animatedSweep, false,
				progressPaint); // 画扇形
		float cx;
		float cy;
		// Subtracting 180 flips the cosine and sine signs, putting the point on a circle centred
		// at (radius+thumbRadius, radius+thumbRadius). For example, with radius 125, startAngle
		// 217, sweep 0 and arcOffset 25, the dot lands at x = thumbRadius and y = 50+thumbRadius,
		// the left chord end.
		double endAngle = animatedSweep + (startAngle - 180); // 终点角的角度
		cx = (float) (radius - Math.cos(Math.toRadians(endAngle)) * radius + thumbRadius); // sin,cos中接收的是弧度,这里进行转换
		cy = (float) (radius - Math.sin(Math.toRadians(endAngle)) * radius + thumbRadius);
		canvas.drawCircle(cx - arcOffset, cy, dotRadius, dotPaint); // 画点
		//画Thumb
		canvas.drawCircle(cx - arcOffset + dpToPx(getContext(),0.5f), cy, thumbRadius, trackPaint);
	}
	/**
	 * Each frame sets animatedSweep from the interpolated time and schedules a redraw.
	 */
	public class ProgressAnimation extends Animation {
		
		@Override
		public void applyTransformation(float interpolatedTime,
				Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			// For example, with sweepAngle 106, value 250 and maxValue 500, the sweep is 26.5
			// degrees at time 0.5 and 53 at time 1.
			animatedSweep =getSweepAngle()*interpolatedTime *getValue()/getMaxValue();

			CircleBarView.this.postInvalidate();
			// Text is written only when both a TextView and a formatter are set.
			if (textView != null && getFormatter() != null) {
				textView.setText(getFormatter().format(interpolatedTime,
						getValue(), getMaxValue()));
			}

		}
	}
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// This is the radius of the circle through the chord ends and the arc top, r =
		// (4h²+c²)/(8h). For example, chord 200 and height 50 give 50000/400 = 125.
		float radius = (4 * arcHeight * arcHeight + chordLength * chordLength)
				/ (8 * arcHeight);

		// This is the half angle the chord subtends. asin(100/125) ≈ 53.13, truncated to 53, gives
		// startAngle 217 and sweep 106, an arc centred on the top at 270.
		double angle = Math.toDegrees(Math.asin(chordLength / 2 / radius));
		startAngle = 180 + 90 - (int) angle;
		sweepAngle = 2 * (int) angle;

		double d1 = radius + thumbRadius;
		double d2 = radius - arcHeight;
		Math.sqrt(Math.pow(d1, 2) - Math.pow(d2, 2));
		float arcHeightWrap = arcHeight + thumbRadius;

		/*
		 * 计算View的宽度
		 */
		float halfWidth = chordLength / 2 + thumbRadius;
		// The view spans the chord plus one thumb radius per side, and the arc height plus one
		// thumb radius above and below, rounded to the nearest pixel.
		float w = halfWidth * 2;
		float h = arcHeightWrap + thumbRadius;
		int wInt = (int) (w + 0.5f);
		int hInt = (int) (h + 0.5f);
		// 计算出偏移量
		arcOffset = radius - chordLength / 2F;
		// arcOffset is r - c/2 (125 - 100 = 25 in the example); it shifts the circle's box left so
		// the chord is centred.
		setMeasuredDimension(wInt, hInt);
		
		float drawRectWidth = Math.min(wInt, hInt);
		// When the view is smaller than twice the stroke, arcRect keeps its earlier bounds, which
		// are empty until first set.
		if (drawRectWidth < strokeWidth * 2) {
			return;
		}
		float drawLeft = thumbRadius - strokeWidth / 2;
		float drawTop = thumbRadius - strokeWidth / 2;

		// The stroke terms cancel, giving the full circle's box with its top-left corner at
		// (thumbRadius-arcOffset, thumbRadius) and side 2r; only its top segment falls inside the
		// view.
		arcRect.set(drawLeft + strokeWidth / 2 - arcOffset, drawTop
				+ strokeWidth / 2, drawLeft + strokeWidth / 2 + 2 * radius
				- arcOffset, drawTop + strokeWidth / 2 + 2 * radius);
	}

	/**
	 * Rounds to the nearest pixel: 20 dp at density 2.75 gives 55.5, which truncates to 55.
	 */
	public static int dpToPx(Context ctx,float dip){
		float px =ctx.getResources().getDisplayMetrics().density;
		return (int) (dip*px+0.5f);
	}
	public void setTextView(TextView tv) {
		textView = tv;
	}

	private float getSweepAngle() {
		return sweepAngle;
	}

	private TextFormatter getFormatter() {
		return formatter;
	}

	private float getMaxValue() {
		return maxValue;
	}

	private float getValue() {
		return value;
	}
}
