/* Stand-in for uk.me.lewisdeane.ldialogs.BaseDialog (LDialogs library): a plain android.app.Dialog with a title line. */
package uk.me.lewisdeane.ldialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BaseDialog extends Dialog {

	public enum Alignment {
		LEFT, CENTER, RIGHT
	}

	protected final LinearLayout mRoot;
	protected final boolean mDark;

	protected BaseDialog(Context context, String title, Alignment titleAlignment, boolean dark) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDark = dark;
		mRoot = new LinearLayout(context);
		mRoot.setOrientation(LinearLayout.VERTICAL);
		mRoot.setBackgroundColor(dark ? Color.rgb(0x33, 0x33, 0x33) : Color.WHITE);
		int pad = dp(16);
		mRoot.setPadding(pad, pad, pad, pad / 2);
		if (title != null && title.length() > 0) {
			TextView t = text(title, titleAlignment);
			t.setTextSize(18);
			mRoot.addView(t);
		}
		setContentView(mRoot);
	}

	protected int dp(int dp) {
		return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
	}

	protected static int gravity(Alignment a) {
		if (a == Alignment.CENTER)
			return Gravity.CENTER;
		return (a == Alignment.RIGHT ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL;
	}

	protected TextView text(String s, Alignment a) {
		TextView t = new TextView(getContext());
		t.setText(s);
		t.setGravity(gravity(a));
		t.setTextColor(mDark ? Color.WHITE : Color.BLACK);
		t.setPadding(0, dp(8), 0, dp(8));
		return t;
	}

	protected Button button(String label, View.OnClickListener l) {
		Button b = new Button(getContext());
		b.setText(label);
		b.setOnClickListener(l);
		return b;
	}

	protected LinearLayout buttonRow() {
		LinearLayout row = new LinearLayout(getContext());
		row.setGravity(Gravity.RIGHT);
		mRoot.addView(row);
		return row;
	}

	/** What every dialog's Builder holds: context, title, dark theme and title alignment; B is the Builder itself. */
	public static class TitleBuilder<B extends TitleBuilder<B>> {
		final Context mContext;
		final String mTitle;
		boolean mDark;
		Alignment mTitleAlignment = Alignment.LEFT;

		protected TitleBuilder(Context context, String title) {
			mContext = context;
			mTitle = title;
		}

		@SuppressWarnings("unchecked")
		public B darkTheme(boolean dark) {
			mDark = dark;
			return (B) this;
		}

		@SuppressWarnings("unchecked")
		public B titleAlignment(Alignment alignment) {
			mTitleAlignment = alignment;
			return (B) this;
		}
	}
}
