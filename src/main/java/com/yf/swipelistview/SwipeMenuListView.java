/*
 * Adds a swipe-out menu to the right of each ListView row. setAdapter wraps the caller's adapter
 * in MenuAdapter, which places each row view in a MenuRow and rebuilds its menu from the creator
 * on every getView. Interception and onTouchEvent share swipe: a horizontal drag scrolls one row
 * to reveal its menu, and release snaps it open or closed. At most one row is tracked as open, and
 * touching another row closes it.
 */
package com.yf.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可侧滑的 ListView：每一行包在 MenuRow 里，右边是 SwipeMenuCreator 建的菜单；
 * 向左滑开菜单，点菜单项调用 OnMenuItemClickListener(行号, 菜单, 菜单项序号)，然后收起。
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	/**
	 * The distance in pixels a finger must move before a drag counts as a swipe or a scroll.
	 */
	private final int mTouchSlop;
	private float mDownX, mDownY;
	/**
	 * The row's scrollX at touch down, so dragging an open row continues from its open position.
	 */
	private int mStartOffset;
	private boolean mSwiping;
	/**
	 * mTouchRow is the row under the gesture, or null when there is none or the gesture turned
	 * vertical. mOpenRow is the row left open by the last swipe.
	 */
	private MenuRow mTouchRow, mOpenRow;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Once swipe returns true on a move, interception takes the rest of the gesture away from
		// the row's children.
		return swipe(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return swipe(ev) || super.onTouchEvent(ev);
	}

	// 横向拖动超过 touch slop 时接管手势，移动该行的菜单；抬手时开到底或收回
	private boolean swipe(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			int position = pointToPosition((int) mDownX, (int) mDownY);
			View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			mTouchRow = child instanceof MenuRow ? (MenuRow) child : null;
			// Touching another row or empty space closes the open row immediately. Touching the
			// open row keeps it open so a drag can start from its offset.
			if (mOpenRow != null && mOpenRow != mTouchRow) {
				mOpenRow.setOffset(0);
				mOpenRow = null;
			}
			mStartOffset = mTouchRow == null ? 0 : mTouchRow.getScrollX();
			// Down is not consumed, so the list still handles ordinary taps and scrolls.
			return false;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX, dy = ev.getY() - mDownY;
			// A mostly vertical move past the slop drops the row for the rest of this gesture.
			if (!mSwiping && Math.abs(dy) > mTouchSlop && Math.abs(dy) >= Math.abs(dx))
				mTouchRow = null; // 已经在上下滚动，这次手势不再侧滑
			// Swiping starts only for a row with a non-empty menu and a mostly horizontal move
			// past the slop.
			if (!mSwiping && mTouchRow != null && mTouchRow.menuWidth() > 0 && Math.abs(dx) > mTouchSlop
					&& Math.abs(dx) > Math.abs(dy)) {
				mSwiping = true;
				// A copy of the event marked CANCEL ends the list's own scroll or press handling
				// for this gesture.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (mSwiping)
				mTouchRow.setOffset((int) (mStartOffset - dx));
			return mSwiping;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!mSwiping)
				return false;
			mSwiping = false;
			// The row snaps at the halfway point: with a menu width of 200, an offset of 150 opens
			// to 200 and an offset of 90 closes to 0.
			boolean open = mTouchRow.getScrollX() > mTouchRow.menuWidth() / 2;
			mTouchRow.setOffset(open ? mTouchRow.menuWidth() : 0);
			mOpenRow = open ? mTouchRow : null;
			return true;
		}
		return false;
	}

	/** 一行：内容占满宽度，菜单排在内容右边，用 scrollX 拉出来。 */
	class MenuRow extends FrameLayout {
		View content;
		final LinearLayout menuView;
		int position;

		MenuRow(Context context) {
			super(context);
			menuView = new LinearLayout(context);
			addView(menuView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}

		void bind(int position, View content, final SwipeMenu menu, boolean swipeEnabled) {
			this.position = position;
			// The content view is swapped only when the inner adapter returned a different one.
			if (content != this.content) {
				if (this.content != null)
					removeView(this.content);
				this.content = content;
				addView(content, 0);
			}
			// The buttons are rebuilt on every bind. With swiping off, the menu stays empty, so
			// menuWidth is 0 and no swipe can start.
			menuView.removeAllViews();
			if (swipeEnabled) {
				for (int i = 0; i < menu.getMenuItems().size(); i++) {
					SwipeMenuItem item = menu.getMenuItems().get(i);
					TextView tv = new TextView(getContext());
					tv.setText(item.getTitle());
					tv.setTextSize(item.getTitleSize());
					tv.setTextColor(item.getTitleColor());
					tv.setGravity(Gravity.CENTER);
					tv.setBackground(item.getBackground());
					final int index = i;
					tv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The position is the one stored at the last bind, so a recycled row
							// reports its current item.
							if (mOnMenuItemClickListener != null)
								mOnMenuItemClickListener.onMenuItemClick(MenuRow.this.position, menu, index);
							setOffset(0);
							if (mOpenRow == MenuRow.this)
								mOpenRow = null;
						}
					});
					menuView.addView(tv, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
				}
			}
			// Each bind starts closed, so a recycled row does not show a previous item's open
			// menu.
			setOffset(0);
		}

		int menuWidth() {
			int w = 0;
			for (int i = 0; i < menuView.getChildCount(); i++)
				w += menuView.getChildAt(i).getLayoutParams().width;
			return w;
		}

		void setOffset(int offset) {
			// Clamps the offset to 0..menuWidth, so dragging too far in either direction stops at
			// closed or fully open.
			scrollTo(Math.max(0, Math.min(offset, menuWidth())), 0);
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			int w = right - left, h = bottom - top;
			if (content != null)
				content.layout(0, 0, w, content.getMeasuredHeight());
			// The menu is laid out just past the right edge, outside the row, and scrollX brings
			// it into view.
			menuView.layout(w, 0, w + menuWidth(), h);
		}
	}

	/** 把外部 adapter 的每一行包进 MenuRow。 */
	private class MenuAdapter implements ListAdapter {
		private final ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : new MenuRow(getContext());
			// row.content is passed as convertView so the inner adapter can reuse its own view.
			View content = mAdapter.getView(position, row.content, parent);
			SwipeMenu menu = new SwipeMenu(getContext());
			if (mMenuCreator != null)
				mMenuCreator.create(menu);
			// Adapters that are not a BaseSwipListAdapter allow swiping on every row. Otherwise
			// the adapter decides for each position.
			boolean enabled = !(mAdapter instanceof BaseSwipListAdapter)
					|| ((BaseSwipListAdapter) mAdapter).getSwipEnableByPosition(position);
			row.bind(position, content, menu, enabled);
			return row;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}
}
