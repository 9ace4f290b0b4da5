/*
 * Holds the display settings for one swipe-menu button, which SwipeMenuListView reads when it
 * builds the button's TextView.
 */
package com.yf.swipelistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单里的一项：标题、字号、颜色、背景和宽度（像素）。
 */
public class SwipeMenuItem {

	private final Context mContext;
	private String title;
	/**
	 * Passed to TextView.setTextSize, so the unit is scaled pixels.
	 */
	private int titleSize = 16;
	/**
	 * Opaque white in ARGB.
	 */
	private int titleColor = 0xFFFFFFFF;
	private Drawable background;
	/**
	 * Used as the button's layout width and summed into the menu width. The default 0 adds nothing
	 * to the swipe distance.
	 */
	private int width;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTitleSize() {
		return titleSize;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
