/*
 * A ListView that slides a separately supplied bottom bar out of view when the last finger
 * movement before lifting went up, and back into view otherwise. Every DOWN and MOVE event stores
 * its y through action_down, and each MOVE first saves the step from the previous y in mDeltaY. On
 * UP the sign of that last step chooses hideBottomBar or showBottomBar. The bar comes from
 * setBottomBar or the public field, and both animations do nothing while it is null or already in
 * the target state. Every event is still passed to ListView's own onTouchEvent afterwards.
 */
package com.yf.Common.CustomView;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 自定义的ListView，改写了触摸事件，松手时若向上拖动则隐藏底部浮动的layout，否则显示
 */
public class BottomOrTopFloatListView extends ListView {
	private static final String TAG = "BottomOrTopFloatListView";
	/**
	 * The y of the most recent DOWN or MOVE event, used as the baseline for the next MOVE step.
	 */
	private float mMotionY;
	private boolean bIsMoved = false;
	private boolean bIsDown = false;
	// 底部浮动的组件view
	public View mBottomBar;
	private int mCurrentScrollState;
	private int oldFirstVisibleItem = 0;

	/**
	 * The last single MOVE step in pixels, where a negative value means the finger moved up.
	 * Neither DOWN nor UP clears it, so it keeps its value from one gesture to the next.
	 */
	private int mDeltaY;
	private Handler mHandler = new Handler();

	private Runnable showBottomBarRunnable = new Runnable() {
		public void run() {
			showBottomBar();
		}
	};

	public BottomOrTopFloatListView(Context context) {
		this(context, null);
	}

	public BottomOrTopFloatListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BottomOrTopFloatListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float y = event.getY();
		float x = event.getX();
		Log.d("FloatListView", "onTouchEvent" + x + y);
		final int action = event.getAction();
		int eventaction = action & MotionEvent.ACTION_MASK;
		switch (eventaction) {
		case MotionEvent.ACTION_DOWN:
			Log.e(TAG, "MotionEvent.ACTION_DOWN");
			action_down(y);
			break;
		case MotionEvent.ACTION_MOVE:
			Log.e(TAG, "MotionEvent.ACTION_MOVE");
			// This is the step since the previous event, not the whole drag. For example, if the
			// previous y was 400 and this y is 380, mDeltaY is -20, so the UP that follows hides
			// the bar.
			mDeltaY = (int) (y - mMotionY);
			bIsMoved = true;
			// Re-baselines mMotionY so the next MOVE measures only its own step.
			action_down(y);
			break;
		case MotionEvent.ACTION_UP:
			Log.e(TAG, "MotionEvent.ACTION_UP");
			bIsMoved = false;
			bIsDown = false;
			// Only a negative step hides the bar; a zero or positive step shows it.
			if (mDeltaY < 0) {
				hideBottomBar();
			} else {
				showBottomBar();
			}
			bIsMoved = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		case MotionEvent.ACTION_OUTSIDE:

			break;
		case MotionEvent.ACTION_POINTER_DOWN:

			break;
		case MotionEvent.ACTION_POINTER_UP:

			break;

		}
		return super.onTouchEvent(event);
	}

	private void action_down(float y) {
		mMotionY = y;
		bIsDown = true;
		Log.d(TAG, "action down execed");
		// Removes any queued show from mHandler so it cannot fire while the finger is down.
		mHandler.removeCallbacks(showBottomBarRunnable);
	}

	public void showBottomBar() {
		if (mBottomBar != null
				&& mBottomBar.getVisibility() == View.GONE) {
			// Leaving GONE right away makes a second showBottomBar call during the animation fail
			// its GONE check, and hideBottomBar's VISIBLE check also fails until the animation
			// ends.
			mBottomBar.setVisibility(View.INVISIBLE);
			// Slides from 30 px below the final position up to it over 300 ms; an overshoot
			// tension of 0.6 carries it slightly past before it settles.
			Animation mBottomBarShowAnim = new TranslateAnimation(
					mBottomBar.getLeft(), mBottomBar.getLeft(), 30f,
					0);

			mBottomBarShowAnim.setDuration(300);
			mBottomBarShowAnim
					.setInterpolator(new OvershootInterpolator(0.6f));
			mBottomBar.startAnimation(mBottomBarShowAnim);
			mBottomBarShowAnim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {

					// The bar becomes VISIBLE only here, which lets hideBottomBar act on it again.
					mBottomBar.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	private void hideBottomBar() {
		if (mBottomBar != null
				&& mBottomBar.getVisibility() == View.VISIBLE) {
			// Mirrors the show animation, moving from the bar's position to 30 px below it. The
			// bar stays VISIBLE while it moves, so a repeated hide call restarts the animation.
			Animation mBottomBarHideAnim = new TranslateAnimation(
					mBottomBar.getLeft(), mBottomBar.getLeft(), 0,
					30f);

			mBottomBarHideAnim.setDuration(300);
			mBottomBarHideAnim
					.setInterpolator(new OvershootInterpolator(0.6f));
			mBottomBar.startAnimation(mBottomBarHideAnim);
			mBottomBarHideAnim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {

					// GONE is the state that showBottomBar checks for, so the bar can be shown
					// again after this.
					mBottomBar.setVisibility(View.GONE);

				}
			});
		}
	}

	/**
	 * Accepts any ViewGroup as the bar. It replaces any bar set earlier, without touching that
	 * bar's visibility.
	 */
	public void setBottomBar(ViewGroup bVG) {
		this.mBottomBar = bVG;
	}

}
