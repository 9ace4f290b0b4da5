package com.yf.Common;

public class MessagePushSetting extends Base {

	private static final long serialVersionUID = -3102679656959777523L;
	private boolean journeyTips;
	private boolean lowPrice;
	private boolean audit;

	public boolean isJourneyTips() {
		return journeyTips;
	}

	public boolean isLowPrice() {
		return lowPrice;
	}

	public boolean isAudit() {
		return audit;
	}


}
