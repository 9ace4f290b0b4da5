/*
 * Shows a full-screen, swipeable pager of images whose URLs arrive in the "pic_url" string array
 * extra, with an "n/total" counter. onCreate reads the URLs, looks up the views in init, sets the
 * counter to the first page, then builds the pager adapter. init must come first because both
 * later steps use the views it finds.
 */
package com.yf.shinetour;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.UiUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

/**
 * 全屏图片浏览界面
 */
@Instrumented
public class GalleryActivity extends BaseActivity {
	
	private UrlPagerAdapter pagerAdapter;
	private GalleryViewPager mViewPager;
	
	private Intent intent;
	private String[] urls = null;
	private TextView imgNumShowTv;
	private ImageButton title_return_bt;//返回
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_gallery);
		//获取图片地址
		intent = getIntent();
		// Null when the caller sent no such extra; each later use checks for that.
		urls = intent.getStringArrayExtra("pic_url");
		if(urls!=null){
			Log.e("tag", "共"+urls.length+"张图片");
		}
		init();
		if(urls!=null){
			imgNumShowTv.setText("1/"+urls.length);
		}
		showUrlPic();

		title_return_bt.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, GalleryActivity.class);
				AppManager.getAppManager().finishActivity();
			}});
	}

	/**
	 * 展示网络拿来的图片
	 */
	private void showUrlPic() {
		List<String> items = new ArrayList<String>();
		if(urls!=null){
			Collections.addAll(items, urls);
			// Keeps every page alive off screen, so swiping back does not reload an image; memory
			// use grows with the image count.
			mViewPager.setOffscreenPageLimit(urls.length);
			pagerAdapter = new UrlPagerAdapter(this, items);
			pagerAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
				
				@Override
				public void onItemChange(int currentPosition) {
					// Positions start at zero, so the first page shows 1/N.
					imgNumShowTv.setText((currentPosition+1)+"/"+urls.length);
					
				}
			});
		}else{
			// With no URLs, pagerAdapter stays null and the pager is given a null adapter, leaving
			// it empty.
			UiUtil.showToast(this, "获取图片路径为空！");
		}
		mViewPager.setAdapter(pagerAdapter);
	}

	/**
	 * 初始化视图
	 */
	private void init() {

		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
		imgNumShowTv = (TextView) findViewById(R.id.gallery_num_tv);


	}


	
}
