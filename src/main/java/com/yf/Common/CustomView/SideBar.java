/*
 * Draws a vertical column of index labels, a hot-cities entry followed by A to Z, each in an equal
 * slice of the view's height. dispatchTouchEvent maps the touch y to a slice index. When that
 * index changes it notifies the listener and shows the label in the optional TextView, and lifting
 * the finger clears the highlight and hides that TextView. The field choose is shared by both
 * paths: touch handling sets it and onDraw colours that entry differently.
 */
package com.yf.Common.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 城市列表右侧的字母索引条：触摸某个字母时回调，并在 TextView 里放大显示该字母
 */
public class SideBar extends View {

	/**
	 * Protected so subclasses can replace the labels; the order here is the top-to-bottom drawing
	 * order and the index that touch handling maps to.
	 */
	protected String[] b = { "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private int choose = -1;// 选中的字母
	private Paint paint = new Paint();
	private TextView mTextDialog;

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context) {
		super(context);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer division: with a height of 540 and 27 labels each slice is 20 px, and any
		// remainder is left empty at the bottom.
		int singleHeight = height / b.length;
		for (int i = 0; i < b.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.rgb(33, 65, 98));
			paint.setTypeface(Typeface.DEFAULT);
			paint.setAntiAlias(true);
			paint.setTextSize(24);
			float xPos = width / 2 - paint.measureText(b[i]) / 2;
			// The baseline sits at the bottom of slice i, so for i = 2 and a 20 px slice the text
			// is drawn on y = 60.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(b[i], xPos, yPos, paint);
			// reset returns the paint to defaults after each label, which is why colour, typeface,
			// antialiasing and size are set again at the top of the loop.
			paint.reset();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		// Example: y = 270 in a 540 px view gives 0.5 * 27 = 13.5, truncated to 13, the label M.
		// Touches at or past the bottom edge give 27 or more, which the range check below ignores.
		final int c = (int) (y / getHeight() * b.length);// 点击y坐标所占总高度的比例*b数组的长度就等于点击b中的个数
		// On release the highlight is cleared and the popup hidden wherever the finger is; down
		// and move events both go through the else branch.
		if (action == MotionEvent.ACTION_UP) {
			choose = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
		} else if (oldChoose != c && c >= 0 && c < b.length) {
			// Only reached when the slice differs from the current highlight, so the listener
			// fires once per label change rather than on every move event.
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(b[c]);
			}
			if (mTextDialog != null) {
				mTextDialog.setText(b[c]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
			choose = c;
		}
		invalidate();
		// Returns true for every action, so this view keeps receiving the whole gesture after the
		// down event; super.dispatchTouchEvent is not called.
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
