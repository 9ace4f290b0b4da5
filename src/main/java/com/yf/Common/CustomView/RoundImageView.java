/*
 * Clips the image to a rounded rectangle covering the whole view before ImageView draws it.
 * setRect_adius stores the radius in pixels and invalidates, so the next onDraw applies the new
 * corners.
 */
package com.yf.Common.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：按设置的圆角半径（像素）裁剪后再画。
 */
public class RoundImageView extends ImageView {

	/**
	 * Corner radius in pixels; zero or a negative value turns clipping off and the view draws as a
	 * plain ImageView.
	 */
	private float rectAdius = 0;
	/**
	 * Path and rect are reused on every draw instead of being allocated inside onDraw; path.reset
	 * clears the previous frame's shape.
	 */
	private final Path path = new Path();
	private final RectF rect = new RectF();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 设置圆角半径 */
	public void setRect_adius(float rectAdius) {
		this.rectAdius = rectAdius;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The rectangle is rebuilt from the current width and height on each draw, so size changes
		// since the last frame are picked up.
		if (rectAdius > 0) {
			path.reset();
			rect.set(0, 0, getWidth(), getHeight());
			path.addRoundRect(rect, rectAdius, rectAdius, Path.Direction.CW);
			canvas.clipPath(path);
		}
		super.onDraw(canvas);
	}
}
