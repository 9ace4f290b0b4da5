/*
 * One hotel review: reviewer, time, room type, a recommendation type and the review text, all with
 * plain getters and setters.
 */
package com.yf.Module.DomesticHotel.Model.Object;

import com.yf.Common.Base;

/**
 * 酒店点评
 */
public class DomesticHotelComment extends Base {

	private static final long serialVersionUID = 1L;

	private String userName; // 点评人
	/**
	 * Kept as a string exactly as received; no date parsing happens here.
	 */
	private String createTime; // 点评时间
	private String roomName; // 房型
	/**
	 * An int, so it is 0 when never set, which is neither of the two listed values.
	 */
	private int recommendedType; // 1 值得推荐，2 有待改善
	private String commentContent; // 点评内容

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public int getRecommendedType() {
		return recommendedType;
	}

	public void setRecommendedType(int recommendedType) {
		this.recommendedType = recommendedType;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

}
