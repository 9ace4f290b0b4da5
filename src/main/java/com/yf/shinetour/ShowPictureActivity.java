/*
 * Shows the local image named by pic_url, or a toast when it cannot be loaded. Tapping the image
 * closes the screen.
 */
package com.yf.shinetour;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.FileUtils;
import com.yf.Common.Util.UiUtil;

/**
 * 查看图片：显示 pic_url 指向的本地图片，点击图片关闭
 */
public class ShowPictureActivity extends BaseActivity {

	private ImageView show_picture_iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_picture);
		show_picture_iv = (ImageView) findViewById(R.id.show_picture_iv);
		String pic_url = getIntent().getStringExtra("pic_url");
		Bitmap bitmap = null;
		// A missing or empty pic_url skips loading, so bitmap stays null and the toast shows.
		if (pic_url != null && !"".equals(pic_url)) {
			bitmap = FileUtils.loadBitmap(this, pic_url, true);
		}
		if (bitmap == null) {
			UiUtil.showToast(this, "图片不存在");
		} else {
			show_picture_iv.setImageBitmap(bitmap);
		}
		// The listener is set even when there is no image, so the empty view still closes on tap.
		show_picture_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity(ShowPictureActivity.this);
			}
		});
	}
}
