package com.yf.swipelistview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwipeMenuListViewTest {

	@Test
	public void swipeOpensRowMenuAndTapGivesPositionAndIndex() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SwipeMenuListView list = new SwipeMenuListView(activity);
		list.setMenuCreator(new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				for (String title : new String[] { "置顶", "删除" }) {
					SwipeMenuItem item = new SwipeMenuItem(activity);
					item.setTitle(title);
					item.setWidth(100);
					menu.addMenuItem(item);
				}
			}
		});
		final int[] got = { -1, -1 };
		list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				got[0] = position;
				got[1] = index;
			}
		});
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "张三", "李四", "王五" }));
		activity.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();

		View row = list.getChildAt(1);
		int w = list.getWidth();
		float y = row.getTop() + row.getHeight() / 2f;
		touch(list, MotionEvent.ACTION_DOWN, w - 10, y);
		touch(list, MotionEvent.ACTION_MOVE, w - 80, y);
		touch(list, MotionEvent.ACTION_MOVE, w - 190, y);
		touch(list, MotionEvent.ACTION_UP, w - 190, y);
		assertEquals(200, row.getScrollX());

		// 第二项（删除）此时在行的最右 100 像素里
		touch(list, MotionEvent.ACTION_DOWN, w - 50, y);
		touch(list, MotionEvent.ACTION_UP, w - 50, y);
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(new int[] { 1, 1 }, got);
		assertEquals(0, row.getScrollX());
	}

	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}
}
