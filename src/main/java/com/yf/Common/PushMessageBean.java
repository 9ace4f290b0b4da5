/*
 * Mutable record of one stored message: id, description, date, read marker and a CustomContent
 * payload. read and date are plain strings, so any unread filtering or ordering by time works on
 * text, not on booleans or dates.
 */
package com.yf.Common;

/**
 * 消息中心保存的一条推送消息
 */
public class PushMessageBean extends Base {

	private static final long serialVersionUID = 6925061942751774803L;
	private CustomContent customContent;
	private String description;
	private String id;
	private String read;
	private String date;

	public CustomContent getCustomContent() {
		return customContent;
	}

	public void setCustomContent(CustomContent customContent) {
		this.customContent = customContent;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRead() {
		return read;
	}

	public void setRead(String read) {
		this.read = read;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}


}
