/*
 * Adds pull-to-refresh through a hidden header and load-more through an optional footer.
 * onTouchEvent tracks a downward drag that starts while the first row is visible and calls refresh
 * when it is released past REFRESH_DISTANCE. A footer click and an idle scroll stop with the last
 * row on screen both call loadMore. The flags mIsRefreshing and mIsLoading block each other and
 * stay set until onRefreshComplete or onLoadMoreComplete, so each onRefresh or onLoadMore must be
 * answered by the matching complete call before another can start.
 */
package com.yf.Common.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yf.shinetour.R;

/**
 * 下拉刷新、滑到底部加载更多的列表。刷新和加载结束后由调用方调 onRefreshComplete / onLoadMoreComplete。
 */
public class SingleLayoutListView extends ListView implements AbsListView.OnScrollListener {

	/** 下拉超过这个距离（像素）松手就刷新 */
	private static final int REFRESH_DISTANCE = 120;

	private View mHeadView, mFootView;
	private TextView mTipsTextView, mFootTextView;
	private ProgressBar mHeadProgressBar, mFootProgressBar;
	private boolean mCanRefresh = false, mCanLoadMore = false;
	private boolean mIsRefreshing = false, mIsLoading = false;
	private boolean mDoRefreshOnUIChanged = false;
	/**
	 * Index of the first visible row, counting the header, updated by onScroll; a pull can only
	 * start while it is 0.
	 */
	private int mFirstVisible = 0;
	/**
	 * Y where the current pull began, or -1 while no pull is being tracked.
	 */
	private float mStartY = -1;
	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;

	public SingleLayoutListView(Context context) {
		super(context);
		init(context);
	}

	public SingleLayoutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeadView = inflater.inflate(R.layout.pull_to_refresh_head, null);
		mTipsTextView = (TextView) mHeadView.findViewById(R.id.head_tipsTextView);
		mHeadProgressBar = (ProgressBar) mHeadView.findViewById(R.id.head_progressBar);
		mHeadView.setVisibility(View.GONE);
		// The header is added once as a non-selectable row and afterwards only shown or hidden
		// through its visibility, never removed.
		addHeaderView(mHeadView, null, false);
		mFootView = inflater.inflate(R.layout.listfooter_more, null);
		mFootTextView = (TextView) mFootView.findViewById(R.id.load_more);
		mFootProgressBar = (ProgressBar) mFootView.findViewById(R.id.pull_to_refresh_progress);
		// A tap on the footer requests the next page by hand; loadMore ignores it while a load or
		// refresh is running.
		mFootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		setOnScrollListener(this);
	}

	public void setCanRefresh(boolean canRefresh) {
		mCanRefresh = canRefresh;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		mCanLoadMore = canLoadMore;
		// Checks the footer count so repeated calls with the same value neither add the footer
		// twice nor remove one that is absent; this relies on mFootView being the only footer.
		if (canLoadMore && getFooterViewsCount() == 0) {
			addFooterView(mFootView, null, false);
		} else if (!canLoadMore && getFooterViewsCount() > 0) {
			removeFooterView(mFootView);
		}
	}

	/** 为 true 时列表第一次显示就触发一次刷新 */
	public void setDoRefreshOnUIChanged(boolean doRefreshOnUIChanged) {
		mDoRefreshOnUIChanged = doRefreshOnUIChanged;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		mLoadMoreListener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Runs on every attach, so while both flags stay true a list that is detached and attached
		// again refreshes again.
		if (mDoRefreshOnUIChanged && mCanRefresh) {
			refresh();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While a refresh or load is running, pull tracking is skipped but the event still reaches
		// ListView for normal scrolling.
		if (mCanRefresh && !mIsRefreshing && !mIsLoading) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A down away from the top starts no pull; the move branch can start one later,
				// once scrolling brings the first row back.
				mStartY = mFirstVisible == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mStartY < 0 && mFirstVisible == 0) {
					mStartY = ev.getY();
				}
				// Only a downward drag shows the header. Example: start 100 and current 250 give
				// 150, above 120, so the release prompt shows; at 180 the distance is 80 and the
				// pull prompt shows.
				if (mStartY >= 0 && ev.getY() - mStartY > 0) {
					mHeadView.setVisibility(View.VISIBLE);
					mHeadProgressBar.setVisibility(View.GONE);
					mTipsTextView.setText(ev.getY() - mStartY > REFRESH_DISTANCE ? "松开刷新" : "下拉刷新");
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A pull that stops short hides the header again, unless a refresh is already
				// keeping it on screen with its progress bar.
				if (mStartY >= 0 && ev.getY() - mStartY > REFRESH_DISTANCE) {
					refresh();
				} else if (!mIsRefreshing) {
					mHeadView.setVisibility(View.GONE);
				}
				// Cleared so the next gesture has to establish its own starting point.
				mStartY = -1;
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void refresh() {
		// Without a listener the refresh state is never entered, so mIsRefreshing stays false and
		// further pulls remain possible.
		if (mRefreshListener == null) {
			return;
		}
		mIsRefreshing = true;
		mHeadView.setVisibility(View.VISIBLE);
		mHeadProgressBar.setVisibility(View.VISIBLE);
		mTipsTextView.setText("正在刷新...");
		// Called synchronously from the touch or attach path; the header stays in its refreshing
		// state until onRefreshComplete.
		mRefreshListener.onRefresh();
	}

	private void loadMore() {
		// Any one of these conditions drops the request without notice, including a load attempt
		// while a refresh is running.
		if (!mCanLoadMore || mIsLoading || mIsRefreshing || mLoadMoreListener == null) {
			return;
		}
		mIsLoading = true;
		mFootProgressBar.setVisibility(View.VISIBLE);
		mFootTextView.setText("正在加载...");
		mLoadMoreListener.onLoadMore();
	}

	public void onRefreshComplete() {
		mIsRefreshing = false;
		mHeadView.setVisibility(View.GONE);
	}

	public void onLoadMoreComplete() {
		mIsLoading = false;
		mFootProgressBar.setVisibility(View.GONE);
		mFootTextView.setText("查看更多");
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes header and footer rows, so this fires when scrolling stops with the
		// final row, the footer when present, on screen.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only the first visible index is kept; it decides in onTouchEvent whether a pull may
		// start.
		mFirstVisible = firstVisibleItem;
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}
}
