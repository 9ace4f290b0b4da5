/*
 * ScrollView that stretches its header while the user drags down at the top, then restores it on
 * release. The header is the first child of the first child, found once after inflation.
 * onTouchEvent keeps the start point, the original height and the pulling flag between move
 * events.
 */
package com.yf.Common.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 顶部图片可下拉放大的 ScrollView：在顶部继续下拉时第一块（头图）变高，松手后恢复。
 */
public class HeadZoomScrollView extends ScrollView {

	private View zoomView;
	private int zoomHeight;
	private float startY;
	private boolean pulling = false;

	public HeadZoomScrollView(Context context) {
		super(context);
	}

	public HeadZoomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// If the layout has no ViewGroup child or that child is empty, zoomView stays null and
		// touches behave like a plain ScrollView.
		if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
			ViewGroup content = (ViewGroup) getChildAt(0);
			if (content.getChildCount() > 0) {
				zoomView = content.getChildAt(0);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (zoomView != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// The first move seen at scroll position 0 only records the start Y and header
				// height. Stretching begins on later moves.
				if (!pulling) {
					if (getScrollY() == 0) {
						startY = ev.getY();
						zoomHeight = zoomView.getHeight();
						pulling = true;
					}
					break;
				}
				// The stretch is 0.4 of the finger's travel; for example, moving from y 100 to 200
				// adds 40 px. Returning true keeps the ScrollView from scrolling meanwhile. An
				// upward drag falls through to normal scrolling.
				int distance = (int) ((ev.getY() - startY) * 0.4);
				if (distance > 0) {
					ViewGroup.LayoutParams lp = zoomView.getLayoutParams();
					lp.height = zoomHeight + distance;
					zoomView.setLayoutParams(lp);
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Resets the header to the height recorded at the start of the pull and clears the
				// flag, so the next pull records afresh.
				if (pulling) {
					pulling = false;
					ViewGroup.LayoutParams lp = zoomView.getLayoutParams();
					lp.height = zoomHeight;
					zoomView.setLayoutParams(lp);
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}
}
