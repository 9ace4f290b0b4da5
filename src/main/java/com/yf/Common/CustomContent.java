/*
 * Custom payload of a push message: an int push type, user id and name, order number and type,
 * content type, body text and id. Every field has a getter and a setter, and the class holds no
 * other logic.
 */
package com.yf.Common;

/**
 * 推送消息的自定义内容：推送类别、订单号与正文
 */
public class CustomContent extends Base {

	private static final long serialVersionUID = -6847900789601142788L;

	/**
	 * pushType is the only int field; all the others are strings.
	 */
	public int getPushType() {
		return pushType;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getContentType() {
		return contentType;
	}

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}
	/**
	 * The fields are declared after the getters, which makes no difference in Java.
	 */
	private int pushType;
	private String userId;
	private String userName;
	private String orderNo;
	private String orderType;
	private String contentType;
	private String content;
	private String id;

	public void setPushType(int pushType) {
		this.pushType = pushType;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(String id) {
		this.id = id;
	}


}
