/*
 * Keeps both thumbs as normalized positions from 0 to 1, with min never above max. These positions
 * are converted to screen x (inset by the thumb radius) for drawing and touch, and to T by linear
 * interpolation for callers. A touch down picks the nearer thumb, moves drag it without crossing
 * the other, and the listener hears the values only on up or cancel.
 */
package com.yf.Common.Util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 双滑块范围选择条：在 [absoluteMin, absoluteMax] 之间选一个最小值和最大值
 */
public class RangeSeekBar<T extends Number> extends ImageView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final T absoluteMinValue, absoluteMaxValue;
	private final double absoluteMinValuePrim, absoluteMaxValuePrim;
	private final float thumbRadius;
	private double normalizedMinValue = 0d;
	/**
	 * Invariant: 0 <= normalizedMinValue <= normalizedMaxValue <= 1; both setters and every move
	 * keep it.
	 */
	private double normalizedMaxValue = 1d;
	private boolean pressedMin;
	private OnRangeSeekBarChangeListener<T> listener;

	public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
		super(context);
		this.absoluteMinValue = absoluteMinValue;
		this.absoluteMaxValue = absoluteMaxValue;
		absoluteMinValuePrim = absoluteMinValue.doubleValue();
		absoluteMaxValuePrim = absoluteMaxValue.doubleValue();
		// 12 dp converted to pixels; it sets the thumb size, the track inset and the view height.
		thumbRadius = DensityUtil.dip2px(context, 12);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void setSelectedMinValue(T value) {
		// Clamped to the range 0 to the current max: with absolute bounds 0 to 1000, 250 gives
		// 0.25 and 1200 is held at the max.
		normalizedMinValue = Math.max(0d, Math.min(1d, Math.min(valueToNormalized(value), normalizedMaxValue)));
		invalidate();
	}

	public void setSelectedMaxValue(T value) {
		normalizedMaxValue = Math.max(0d, Math.min(1d, Math.max(valueToNormalized(value), normalizedMinValue)));
		invalidate();
	}

	public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Height is three thumb radii; the width is taken from the spec whatever its mode.
		setMeasuredDimension(width, (int) (thumbRadius * 3));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cy = getHeight() / 2f;
		paint.setStrokeWidth(thumbRadius / 3);
		paint.setColor(Color.GRAY);
		// The track is inset by one radius at each end, so thumbs at 0 or 1 stay fully inside the
		// view.
		canvas.drawLine(thumbRadius, cy, getWidth() - thumbRadius, cy, paint);
		paint.setColor(Color.rgb(0x33, 0x99, 0xff));
		canvas.drawLine(normalizedToScreen(normalizedMinValue), cy, normalizedToScreen(normalizedMaxValue), cy, paint);
		canvas.drawCircle(normalizedToScreen(normalizedMinValue), cy, thumbRadius, paint);
		canvas.drawCircle(normalizedToScreen(normalizedMaxValue), cy, thumbRadius, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		double n = screenToNormalized(event.getX());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A tie goes to the min thumb.
			pressedMin = Math.abs(n - normalizedMinValue) <= Math.abs(n - normalizedMaxValue);
			// 两个滑块重叠时：在左侧按下移动最小值滑块，在右侧按下移动最大值滑块
			if (normalizedMinValue == normalizedMaxValue) {
				// When both thumbs sit at 1, a press at 1 takes the min thumb so it can still be
				// dragged left; at 0 the max thumb is taken.
				pressedMin = n < normalizedMinValue || (n == normalizedMinValue && normalizedMinValue >= 1d);
			}
			// Stops a scrolling parent from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (pressedMin) {
				normalizedMinValue = Math.min(n, normalizedMaxValue);
			} else {
				normalizedMaxValue = Math.max(n, normalizedMinValue);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (listener != null) {
				listener.onRangeSeekBarValuesChanged(this, normalizedToValue(normalizedMinValue),
						normalizedToValue(normalizedMaxValue));
			}
			break;
		}
		return true;
	}

	@SuppressWarnings("unchecked")
	private T normalizedToValue(double normalized) {
		double v = absoluteMinValuePrim + normalized * (absoluteMaxValuePrim - absoluteMinValuePrim);
		if (absoluteMinValue instanceof Integer) {
			// Integer and Long results are rounded: bounds 0 to 1000 at 0.3333 give 333.
			return (T) Integer.valueOf((int) Math.round(v));
		} else if (absoluteMinValue instanceof Long) {
			return (T) Long.valueOf(Math.round(v));
		} else if (absoluteMinValue instanceof Float) {
			return (T) Float.valueOf((float) v);
		}
		return (T) Double.valueOf(v);
	}

	private double valueToNormalized(T value) {
		// Equal bounds would divide by zero, so every value maps to 0.
		if (absoluteMaxValuePrim == absoluteMinValuePrim) {
			return 0d;
		}
		return (value.doubleValue() - absoluteMinValuePrim) / (absoluteMaxValuePrim - absoluteMinValuePrim);
	}

	private float normalizedToScreen(double normalized) {
		return (float) (thumbRadius + normalized * (getWidth() - 2 * thumbRadius));
	}

	private double screenToNormalized(float screenCoord) {
		int width = getWidth();
		// Before layout the width is 0, so touches map to 0 rather than divide by a non-positive
		// span.
		if (width <= 2 * thumbRadius) {
			return 0d;
		}
		// With width 1000 and radius 36, x = 518 gives (518 - 36) / 928 ≈ 0.52; results outside 0
		// to 1 are clamped.
		double result = (screenCoord - thumbRadius) / (width - 2 * thumbRadius);
		return Math.min(1d, Math.max(0d, result));
	}

	public interface OnRangeSeekBarChangeListener<T> {
		void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
	}
}
