/* Stand-in for uk.me.lewisdeane.ldialogs.CustomListDialog (LDialogs library): a dialog with a title and a list of
 * items; a tap on an item calls the ListClickListener with its index, the items and its text, then closes the dialog. */
package uk.me.lewisdeane.ldialogs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class CustomListDialog extends BaseDialog {

	public interface ListClickListener {
		void onListItemSelected(int position, String[] items, String item);
	}

	private ListClickListener mListener;

	protected CustomListDialog(Builder b) {
		super(b.mContext, b.mTitle, b.mTitleAlignment, b.mDark);
		final String[] items = b.mItems;
		final Alignment itemAlignment = b.mItemAlignment;
		ListView list = new ListView(getContext());
		list.setAdapter(new ArrayAdapter<String>(getContext(), 0, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView t = convertView instanceof TextView ? (TextView) convertView : text("", itemAlignment);
				t.setText(items[position]);
				return t;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mListener != null)
					mListener.onListItemSelected(position, items, items[position]);
				dismiss();
			}
		});
		mRoot.addView(list);
	}

	public void setListClickListener(ListClickListener listener) {
		mListener = listener;
	}

	public static class Builder extends TitleBuilder<Builder> {
		final String[] mItems;
		Alignment mItemAlignment = Alignment.LEFT;

		public Builder(Context context, String title, String[] items) {
			super(context, title);
			mItems = items;
		}

		public Builder itemAlignment(Alignment alignment) {
			mItemAlignment = alignment;
			return this;
		}

		public CustomListDialog build() {
			return new CustomListDialog(this);
		}
	}
}
