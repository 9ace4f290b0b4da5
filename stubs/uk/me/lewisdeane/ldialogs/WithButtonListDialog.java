/* Stand-in for uk.me.lewisdeane.ldialogs.WithButtonListDialog (LDialogs library): the list dialog with a cancel
 * button under its items. */
package uk.me.lewisdeane.ldialogs;

import android.content.Context;
import android.view.View;

public class WithButtonListDialog extends CustomListDialog {

	private WithButtonListDialog(Builder b) {
		super(b);
		buttonRow().addView(button("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		}));
	}

	public static class Builder extends CustomListDialog.Builder {
		public Builder(Context context, String title, String[] items) {
			super(context, title, items);
		}

		@Override
		public WithButtonListDialog build() {
			return new WithButtonListDialog(this);
		}
	}
}
