/* Stand-in for com.echo.holographlibrary.BarGraph (HoloGraphLibrary): draws its bars side by side, heights in
 * proportion to the largest value, each with its value (and unit) above and its name below. */
package com.echo.holographlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class BarGraph extends View {
	private ArrayList<Bar> mBars = new ArrayList<Bar>();
	private String mUnit = "";
	private boolean mAppend;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BarGraph(Context context) {
		this(context, null);
	}

	public BarGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setBars(ArrayList<Bar> bars) {
		mBars = bars;
		postInvalidate();
	}

	public void setUnit(String unit) {
		mUnit = unit;
		postInvalidate();
	}

	public void appendUnit(boolean append) {
		mAppend = append;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBars.isEmpty())
			return;
		float text = mPaint.getTextSize();
		float top = text * 1.5f, bottom = getHeight() - text * 1.5f;
		float max = 0;
		for (Bar b : mBars)
			max = Math.max(max, b.getValue());
		float slot = (float) getWidth() / mBars.size();
		for (int i = 0; i < mBars.size(); i++) {
			Bar b = mBars.get(i);
			float cx = slot * i + slot / 2, half = slot / 4;
			float h = max > 0 ? (bottom - top) * b.getValue() / max : 0;
			mPaint.setColor(b.getColor());
			canvas.drawRect(cx - half, bottom - h, cx + half, bottom, mPaint);
			mPaint.setColor(Color.DKGRAY);
			String v = String.valueOf(Math.round(b.getValue()));
			canvas.drawText(mAppend ? v + mUnit : mUnit + v, cx, bottom - h - text / 3, mPaint);
			canvas.drawText(b.getName(), cx, bottom + text * 1.2f, mPaint);
		}
	}
}
