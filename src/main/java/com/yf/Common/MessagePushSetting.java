/*
 * Three switches read through boolean getters; with no setters declared, each stays false unless
 * it is filled in by other means.
 */
package com.yf.Common;

/**
 * 消息推送设置（GetMessagePushSetting / SaveMessagePushSetting 返回的 messagePushSetting）
 */
public class MessagePushSetting extends Base {

	private static final long serialVersionUID = 3150237145946853311L;
	private boolean lowPrice;// 低价推送
	private boolean audit;// 审批提醒
	private boolean journeyTips;// 行程提醒

	public boolean isLowPrice() {
		return lowPrice;
	}

	public boolean isAudit() {
		return audit;
	}

	public boolean isJourneyTips() {
		return journeyTips;
	}
}
