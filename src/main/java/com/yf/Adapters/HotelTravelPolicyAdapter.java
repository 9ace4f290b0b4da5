/*
 * Shows travel-policy violations for each passenger while a hotel booking is being filled in, and
 * lets the user choose a reason for each violator. getView joins the matching policy results into
 * one message per passenger. choiceReason opens a list dialog of reasons and writes the chosen ID
 * and remark back into the shared passenger list, then asks the activity to refresh.
 * getTicketpassengerList returns that same list with the choices in it.
 */
package com.yf.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yf.Common.PolicyResultListInfo;
import com.yf.Common.TicketPassenger;
import com.yf.Hotel.CreateHotelActivity;
import com.yf.Common.Util.UiUtil;
import com.yf.shinetour.R;

import java.util.List;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomListDialog;

public class HotelTravelPolicyAdapter extends BaseAdapter {
	private Context context;
	private List<PolicyResultListInfo> mylist;
	private CreateHotelActivity ca;
	private String[] reasons;
	private int[] reasonsID;
	private List<TicketPassenger> passlist;

	public HotelTravelPolicyAdapter(Context context,CreateHotelActivity ca,
			List<PolicyResultListInfo> mylist, List<String> reasons, List<Integer> reasonsID,List<TicketPassenger> passlist) {
		this.context = context;
		this.mylist = mylist;
		this.ca = ca;
		// The two lists are copied into parallel arrays, indexed by reasons. reasonsID must have
		// at least as many entries as reasons, so that a dialog index maps to both a text and an
		// ID.
		this.reasons = new String[reasons.size()];
		this.reasonsID = new int[reasonsID.size()];
		this.passlist = passlist;
		for (int i = 0; i < reasons.size(); i++) {
			this.reasons[i] = reasons.get(i);
			this.reasonsID[i] = reasonsID.get(i);
		}

	}

	@Override
	public int getCount() {
		return passlist.size();
	}

	@Override
	public Object getItem(int position) {
		return passlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final TicketPassenger info = passlist.get(position);
		view = LayoutInflater.from(context).inflate(
				R.layout.item_travelpolicy, null);
		TextView passenger_name_tv = (TextView) view
				.findViewById(R.id.passenger_name_tv);
		TextView message_tv = (TextView) view.findViewById(R.id.message_tv);
		final TextView reason_tv = (TextView) view.findViewById(R.id.reason_tv);
		ImageView right_iv = (ImageView) view.findViewById(R.id.right_iv);
		reason_tv.setVisibility(View.VISIBLE);
		right_iv.setVisibility(View.VISIBLE);
		reason_tv.setText(info.getReasonRemark());
		passenger_name_tv.setText(info.getPassengerName());
		String str = "";
		// With no policy results the passenger's stored remark is cleared. The message stays
		// empty, so the row shows "无".
		if(mylist == null){
			passlist.get(position).setReasonRemark("");
		}else{
			// 拼接该旅客的违规说明，每条之间换行
			for (int i = 0; i < mylist.size(); i++) {
				// Results are matched by comparing the result's passenger ID with the passenger
				// code, so one passenger can collect several results.
				if (mylist.get(i).getPassengerID()
						.equals(info.getPassengerCode())) {
					// A newline goes between groups only when text already exists and the new
					// group has reasons. Two results with remarks "A","B" and "C" give "A\nB\nC".
					if (!"".equals(str) && mylist.get(i).getCompanyPolicy()
							.getReason().size() > 0) {
						str = str + "\n";
					}
					for (int j = 0; j < mylist.get(i).getCompanyPolicy()
							.getReason().size(); j++) {
						// No newline follows the last remark of a group, so the message never ends
						// with "\n".
						if (j + 1 < mylist.get(i).getCompanyPolicy()
								.getReason().size()) {
							str = str
									+ mylist.get(i).getCompanyPolicy()
											.getReason().get(j).getRemark()
									+ "\n";
						} else {
							str = str
									+ mylist.get(i).getCompanyPolicy()
											.getReason().get(j).getRemark();
						}
					}
				}
			}
		}
		final String message = str;
		// A blank or whitespace-only message counts as no violation: the reason picker and arrow
		// are hidden and the text isn't clickable.
		if (!(message != null & !"".equals(message.trim()))) {
			message_tv.setText("无");
			reason_tv.setVisibility(View.INVISIBLE);
			right_iv.setVisibility(View.GONE);
		} else {
			message_tv.setText(message);
			message_tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (message != null & !"".equals(message.trim())) {
						UiUtil.showDialog(context, message);
					}
				}
			});
		}
		final String message1 = message;
		reason_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				choiceReason(message1, position, reason_tv);
			}
		});
		right_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				choiceReason(message1, position, reason_tv);
			}
		});
		return view;
	}

	private void choiceReason(String message, final int position,
			final TextView reason_tv) {
		// An empty message means there is nothing to justify, so no dialog opens and the reason
		// field is hidden.
		if (message.equals("")) {
			UiUtil.showToast(context, "该旅客未违反差旅政策，无法选择原因");
			reason_tv.setVisibility(View.INVISIBLE);
		} else {
			final CustomListDialog.Builder builder = new CustomListDialog.Builder(
					context, "示例旅行", reasons);
			builder.darkTheme(false);
			builder.titleAlignment(BaseDialog.Alignment.LEFT);
			builder.itemAlignment(BaseDialog.Alignment.CENTER);
			final CustomListDialog customListDialog = builder.build();
			customListDialog.show();
			customListDialog
					.setListClickListener(new CustomListDialog.ListClickListener() {
						@Override
						public void onListItemSelected(int index,
								String[] items, String currentSelection) {
							// The dialog index selects from both parallel arrays. The ID and the
							// remark are stored on the passenger in the shared list, so they
							// survive the row being rebuilt.
							passlist.get(position).setReasonID(reasonsID[index]);
							passlist.get(position).setReasonRemark(reasons[index]);
							reason_tv.setText(reasons[index]);
							// The activity redraws the list, and getView then reads the new remark
							// from the passenger.
							ca.reflushList();
						}
					});
		}

	}
	public List<TicketPassenger> getTicketpassengerList(){
		return passlist;
	}
}
