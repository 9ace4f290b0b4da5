/*
 * Horizontal scroll view that, on every scroll change, shows or hides a left and a right shadow
 * image depending on whether more content lies beyond each edge. setParam must be called first
 * with the screen width and the views it measures; until then onScrollChanged does nothing.
 */
package com.yf.Common.Util;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 栏目横向滚动条：左右两边的阴影随滚动位置显示或隐藏
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

	private View ll_content;
	private View ll_more;
	private View rl_column;
	private ImageView leftImage;
	private ImageView rightImage;
	private int mScreenWitdh = 0;
	private Activity activity;

	public ColumnHorizontalScrollView(Context context) {
		super(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (activity == null || ll_content == null || ll_more == null || rl_column == null) {
			return;
		}
		// Content no wider than the screen cannot scroll, so neither shadow is shown.
		if (ll_content.getWidth() <= mScreenWitdh) {
			leftImage.setVisibility(View.GONE);
			rightImage.setVisibility(View.GONE);
			return;
		}
		if (l == 0) {
			leftImage.setVisibility(View.GONE);
			rightImage.setVisibility(View.VISIBLE);
			return;
		}
		// The right end is reached only on an exact match: with screen 1080, content 1500, more
		// view 100, column left 0 and offset 520, 1500 - 520 + 100 + 0 = 1080, so only the left
		// shadow shows.
		if (ll_content.getWidth() - l + ll_more.getWidth() + rl_column.getLeft() == mScreenWitdh) {
			leftImage.setVisibility(View.VISIBLE);
			rightImage.setVisibility(View.GONE);
			return;
		}
		leftImage.setVisibility(View.VISIBLE);
		rightImage.setVisibility(View.VISIBLE);
	}

	/**
	 * 传入父类布局中的资源文件
	 */
	public void setParam(Activity activity, int mScreenWitdh, View ll_content, ImageView leftImage,
			ImageView rightImage, View ll_more, View rl_column) {
		this.activity = activity;
		this.mScreenWitdh = mScreenWitdh;
		this.ll_content = ll_content;
		this.leftImage = leftImage;
		this.rightImage = rightImage;
		this.ll_more = ll_more;
		this.rl_column = rl_column;
	}
}
