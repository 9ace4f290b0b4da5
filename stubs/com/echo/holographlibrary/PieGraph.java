/* Stand-in for com.echo.holographlibrary.PieGraph (HoloGraphLibrary): draws its slices as a ring, each sweep in
 * proportion to its value. */
package com.echo.holographlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class PieGraph extends View {
	private final ArrayList<PieSlice> mSlices = new ArrayList<PieSlice>();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PieGraph(Context context) {
		this(context, null);
	}

	public PieGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
	}

	public void addSlice(PieSlice slice) {
		mSlices.add(slice);
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float total = 0;
		for (PieSlice s : mSlices)
			total += s.getValue();
		if (total <= 0)
			return;
		float size = Math.min(getWidth(), getHeight()), thickness = size / 6;
		mPaint.setStrokeWidth(thickness);
		RectF oval = new RectF((getWidth() - size) / 2 + thickness / 2, (getHeight() - size) / 2 + thickness / 2,
				(getWidth() + size) / 2 - thickness / 2, (getHeight() + size) / 2 - thickness / 2);
		float start = -90;
		for (PieSlice s : mSlices) {
			float sweep = 360 * s.getValue() / total;
			mPaint.setColor(s.getColor());
			canvas.drawArc(oval, start, sweep, false, mPaint);
			start += sweep;
		}
	}
}
