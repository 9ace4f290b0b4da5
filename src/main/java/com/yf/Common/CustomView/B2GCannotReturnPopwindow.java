/*
 * Shows a notice popup with a phone number text and a close image. Tapping the number opens a
 * CustomDialog asking for confirmation: confirming dismisses the dialog and places the call, and
 * cancelling only dismisses it. The popup is screen width minus 100 pixels wide with wrapped
 * height, and it fades the host activity to alpha 0.3 until dismissed.
 */
package com.yf.Common.CustomView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

public class B2GCannotReturnPopwindow extends PopupWindow{

	private View mView;
	private TextView tel;
	private ImageView close;

	public B2GCannotReturnPopwindow(final Activity context) {
		super(context);
		try {
			// Setup exceptions are caught and only printed, leaving the popup as far as setup got.
			initView(context);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	private void initView(final Activity context) throws JSONException,
	UnsupportedEncodingException{
		mView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.pop_b2g_cannot_return, null);

		setContentView(mView);
		tel = (TextView)mView.findViewById(R.id.tel_tv);
		close = (ImageView)mView.findViewById(R.id.close_img);

		// Each tap builds and shows a new dialog, and the popup stays open underneath it.
		tel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, B2GCannotReturnPopwindow.class);
				//定义一个builder
				CustomDialog.Builder builder = new CustomDialog.Builder(context, "示例出行", "确定");
				//加载你想要展示的信息
				builder.content("是否拨打:4000-123-456");
				//这个是取消键
				builder.negativeText("取消");
				//黑底白字？否；白底黑字？是
				builder.darkTheme(false);
				//标题设置居中
				builder.titleAlignment(BaseDialog.Alignment.CENTER);
				// customDialog is captured by the listener below, so it must stay assigned only
				// once for the anonymous class to compile.
				CustomDialog customDialog = builder.build();
				customDialog.setClickListener(new CustomDialog.ClickListener (){
					@Override
					public void onConfirmClick() {
						// Closed before the intent is sent, whether or not the call then starts.
						customDialog.dismiss();
						// ACTION_CALL dials without going through the dialer and needs the
						// CALL_PHONE permission; without it, the SecurityException opens the
						// dialer instead. This number is the displayed one without hyphens, so
						// change both together.
						Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000123456"));
						try {
							context.startActivity(intent);
						} catch (SecurityException e) {
							// Reuses the tel: Uri from the first intent, so the dialer opens with
							// the same number filled in.
							context.startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
						}
					}

					@Override
					public void onCancelClick() {
						customDialog.dismiss();
					}

				});
				customDialog.show();
			}
		});

		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, B2GCannotReturnPopwindow.class);
				dismiss();
			}
		});
		
		  WindowManager manager =
		  (WindowManager)context.getSystemService(context.WINDOW_SERVICE);
		  
		  int height = manager.getDefaultDisplay().getHeight();
	        // Width in pixels; on a 1080-pixel-wide screen the popup is 980 pixels wide. Height is
	        // only logged.
	        int width = manager.getDefaultDisplay().getWidth();

	        Log.i("====", height+"----"+width);
	        // 设置弹出窗体的宽
	        this.setWidth(width - 100);
	        // 设置弹出窗体的高
	        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

		this.setFocusable(true);
		this.setTouchable(true);
		this.setAnimationStyle(R.style.AnimPopupwindow); // 设置动画
		// Octal zero literal with value 0, which gives a fully transparent background.
		ColorDrawable dw = new ColorDrawable(0000000000); // 设置背景色
		this.setBackgroundDrawable(dw);
		backgroundAlpha(context, 0.3f); // 透明度


		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// 关闭后恢复窗口透明度
				backgroundAlpha(context, 1.0f);
			}
		});
	}

	/**
	 * Sets the activity window's alpha and adds FLAG_DIM_BEHIND; 0.3 is used on open and 1.0 from
	 * the dismiss listener.
	 */
	public void backgroundAlpha(Activity context, float bgAlpha) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		context.getWindow().setAttributes(lp);
	}

}
