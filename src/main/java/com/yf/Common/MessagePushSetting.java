package com.yf.Common;

/**
 * 消息推送设置（GetMessagePushSetting / SaveMessagePushSetting 返回的 messagePushSetting）
 */
public class MessagePushSetting extends Base {

	private static final long serialVersionUID = 3150237145946853311L;
	private boolean isLowPrice;// 低价推送
	private boolean isAudit;// 审批提醒
	private boolean isJourneyTips;// 行程提醒

	public boolean isLowPrice() {
		return isLowPrice;
	}

	public boolean isAudit() {
		return isAudit;
	}

	public boolean isJourneyTips() {
		return isJourneyTips;
	}
}
