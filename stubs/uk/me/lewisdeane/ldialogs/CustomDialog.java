/* Stand-in for uk.me.lewisdeane.ldialogs.CustomDialog (LDialogs library): a dialog with title, content, an optional
 * custom view, a confirm and an optional negative button; a button calls the ClickListener, then closes the dialog. */
package uk.me.lewisdeane.ldialogs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class CustomDialog extends BaseDialog {

	public interface ClickListener {
		void onConfirmClick();

		void onCancelClick();
	}

	private ClickListener mListener;
	private final FrameLayout mCustom;

	private CustomDialog(Builder b) {
		super(b.mContext, b.mTitle, b.mTitleAlignment, b.mDark);
		if (b.mContent != null && b.mContent.length() > 0)
			mRoot.addView(text(b.mContent, Alignment.LEFT));
		mCustom = new FrameLayout(getContext());
		mRoot.addView(mCustom);
		LinearLayout row = buttonRow();
		if (b.mNegative != null && b.mNegative.length() > 0) {
			row.addView(button(b.mNegative, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null)
						mListener.onCancelClick();
					dismiss();
				}
			}));
		}
		row.addView(button(b.mConfirm, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null)
					mListener.onConfirmClick();
				dismiss();
			}
		}));
	}

	public void setClickListener(ClickListener listener) {
		mListener = listener;
	}

	public void setCustomView(View view) {
		mCustom.removeAllViews();
		mCustom.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public static class Builder extends TitleBuilder<Builder> {
		private final String mConfirm;
		private String mContent;
		private String mNegative;

		public Builder(Context context, String title, String confirm) {
			super(context, title);
			mConfirm = confirm;
		}

		public Builder content(String content) {
			mContent = content;
			return this;
		}

		public Builder negativeText(int resId) {
			return negativeText(mContext.getString(resId));
		}

		public Builder negativeText(String text) {
			mNegative = text;
			return this;
		}

		public CustomDialog build() {
			return new CustomDialog(this);
		}
	}
}
