/*
 * Carries a page of hotel comments plus their total count, built by parse from the "d" object of
 * the reply through Gson; the reply code and description, empty when null, go to the inherited
 * getCodeShow1 before the new instance is returned.
 */
package com.yf.Module.DomesticHotel.Model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Module.DomesticHotel.Model.Object.DomesticHotelComment;
import com.yf.Response.BaseResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetHotelCommentResponse extends BaseResponse {

	private static final long serialVersionUID = -7938399819299368818L;
    //评论总数
    private int totalCount;
    //评论列表
    private List<DomesticHotelComment> commentList;

    /**
     * Comes from the "totalCount" key and is 0 when that key is missing; it is read apart from
     * commentList, so nothing here ties it to the list's size.
     */
    public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public GetHotelCommentResponse parse(
			JSONObject js, Context context) throws JsonSyntaxException, JSONException {
		GetHotelCommentResponse queryspon = new GetHotelCommentResponse();
		Gson gson = new Gson();
		queryspon = gson.fromJson(js.getJSONObject("d").toString(),
				GetHotelCommentResponse.class);
		String description = "";
		if (queryspon.getDescription() != null)
			description = queryspon.getDescription().toString();
		getCodeShow1(queryspon.getCode(), context, description);
		return queryspon;
	}
	public List<DomesticHotelComment> getCommentList() {
		return commentList;
	}
	public void setCommentList(List<DomesticHotelComment> commentList) {
		this.commentList = commentList;
	}
}
