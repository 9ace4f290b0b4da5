package uk.me.lewisdeane.ldialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomDialogTest {

	@Test
	public void confirmButtonCallsClickListenerAndCloses() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CustomDialog.Builder builder = new CustomDialog.Builder(activity, "示例出行", "确定");
		builder.content("确认提交订单？");
		builder.negativeText("取消");
		builder.titleAlignment(BaseDialog.Alignment.CENTER);
		final CustomDialog dialog = builder.build();
		final StringBuilder clicks = new StringBuilder();
		dialog.setClickListener(new CustomDialog.ClickListener() {
			@Override
			public void onConfirmClick() {
				clicks.append("confirm");
			}

			@Override
			public void onCancelClick() {
				clicks.append("cancel");
			}
		});
		dialog.show();
		View root = dialog.getWindow().getDecorView();
		assertTrue(find(root, "确认提交订单？") != null);

		find(root, "确定").performClick();
		assertEquals("confirm", clicks.toString());
		assertFalse(dialog.isShowing());
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null)
					return f;
			}
		return null;
	}
}
