/*
 * Package-private holder pairing a RelativeLayout and a TextView for one row.
 */
package com.yf.Module.DomesticHotel.Controller.Adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHold {
	RelativeLayout fj_rl;
	TextView fj_tv;
}
