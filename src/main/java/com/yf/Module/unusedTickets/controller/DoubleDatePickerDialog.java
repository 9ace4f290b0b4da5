/*
 * Shows two date pickers in one AlertDialog and reports both dates together when OK is pressed.
 * The constructor inflates the layout, starts both pickers on the same date and can hide their day
 * column so that only year and month are picked. onClick is the listener for both buttons. It
 * calls back only for the positive button, so Cancel just closes the dialog.
 */
package com.yf.Module.unusedTickets.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.yf.shinetour.R;

/**
 * 选起止两个日期的对话框：确定时把两个 DatePicker 的日期一起回调
 */
public class DoubleDatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

	private final DatePicker mDatePicker_start;
	private final DatePicker mDatePicker_end;
	private final OnDateSetListener mCallBack;

	public interface OnDateSetListener {
		void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth,
				DatePicker endDatePicker, int endYear, int endMonthOfYear, int endDayOfMonth);
	}

	public DoubleDatePickerDialog(Context context, int theme, OnDateSetListener callBack, int year, int monthOfYear,
			int dayOfMonth, boolean isDayVisible) {
		super(context, theme);
		mCallBack = callBack;
		// Both buttons use this dialog as their listener, so onClick must check which button was
		// pressed.
		setButton(BUTTON_POSITIVE, "确 定", this);
		setButton(BUTTON_NEGATIVE, "取 消", this);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_double_date, null);
		setView(view);
		mDatePicker_start = (DatePicker) view.findViewById(R.id.datePickerStart);
		mDatePicker_end = (DatePicker) view.findViewById(R.id.datePickerEnd);
		// Both pickers start on the same date. The month is 0-based as in DatePicker, so a month
		// argument of 0 means January.
		mDatePicker_start.init(year, monthOfYear, dayOfMonth, null);
		mDatePicker_end.init(year, monthOfYear, dayOfMonth, null);
		if (!isDayVisible) {
			hideDay(mDatePicker_start);
			hideDay(mDatePicker_end);
		}
	}

	private static void hideDay(DatePicker picker) {
		// Looks up the platform's own "day" view id by name. If the lookup returns 0 or the picker
		// has no such child, the day column simply stays visible.
		int id = Resources.getSystem().getIdentifier("day", "id", "android");
		View day = id != 0 ? picker.findViewById(id) : null;
		if (day != null) {
			day.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == BUTTON_POSITIVE && mCallBack != null) {
			// Clearing focus makes a picker commit a value still being edited in its text field
			// before the getters read it.
			mDatePicker_start.clearFocus();
			mDatePicker_end.clearFocus();
			// Months come from getMonth(), so they are 0-based: picking March in both pickers
			// passes 2 for both months.
			mCallBack.onDateSet(mDatePicker_start, mDatePicker_start.getYear(), mDatePicker_start.getMonth(),
					mDatePicker_start.getDayOfMonth(), mDatePicker_end, mDatePicker_end.getYear(),
					mDatePicker_end.getMonth(), mDatePicker_end.getDayOfMonth());
		}
	}
}
