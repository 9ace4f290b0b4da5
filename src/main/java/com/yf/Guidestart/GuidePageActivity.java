/*
 * Shows a swipeable set of guide images and, on the last one, a button that opens
 * StartPageActivity. The ViewPager takes its pages from GuideAdapter, which builds one full-size
 * ImageView per entry of GUIDE_PICS. The page listener shows the start button only on the last
 * page. Clicking the button forwards any extras this activity received, starts the start page and
 * finishes this activity through AppManager.
 */
package com.yf.Guidestart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yf.Common.Util.AppManager;
import com.yf.shinetour.R;
import com.yf.shinetour.StartPageActivity;

/**
 * 引导页：重新启动应用时先进入这里，翻过引导图后点"立即体验"进入启动页
 * 收到的参数（如 authKey）原样带给启动页
 */
public class GuidePageActivity extends Activity {

	/**
	 * The order of this array is the page order; the start button appears on index length - 1,
	 * here 2.
	 */
	private static final int[] GUIDE_PICS = { R.drawable.guide_page_01, R.drawable.guide_page_02,
			R.drawable.guide_page_03 };

	private ViewPager vp_guide;
	private View guide_page_start_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_page);
		// Registered with AppManager, which the click handler later uses to finish this activity.
		AppManager.getAppManager().addActivity(this);
		vp_guide = (ViewPager) findViewById(R.id.vp_guide);
		guide_page_start_view = findViewById(R.id.guide_page_start_view);
		vp_guide.setAdapter(new GuideAdapter());
		vp_guide.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// 最后一页显示进入按钮
				guide_page_start_view.setVisibility(position == GUIDE_PICS.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
		// onPageSelected does not run for the page shown first, so the initial state is set here:
		// with three pictures the button starts hidden, with one it would show at once.
		guide_page_start_view.setVisibility(GUIDE_PICS.length == 1 ? View.VISIBLE : View.GONE);
		guide_page_start_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GuidePageActivity.this, StartPageActivity.class);
				// getExtras() is null when the launching intent carried none, and then nothing is
				// copied.
				if (getIntent().getExtras() != null) {
					intent.putExtras(getIntent().getExtras());
				}
				startActivity(intent);
				AppManager.getAppManager().finishActivity(GuidePageActivity.this);
			}
		});
	}

	private class GuideAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return GUIDE_PICS.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The object returned by instantiateItem is the view itself, so an identity comparison
			// is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A new ImageView per call; FIT_XY stretches the picture to fill the page regardless
			// of aspect ratio.
			ImageView iv = new ImageView(GuidePageActivity.this);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setImageResource(GUIDE_PICS[position]);
			container.addView(iv);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view added in instantiateItem, so pages that leave the pager are not
			// kept in the container.
			container.removeView((View) object);
		}
	}
}
