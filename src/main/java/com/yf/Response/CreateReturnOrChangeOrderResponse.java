/*
 * Reply model for creating a return or change order, carrying the list of resulting order numbers
 * parsed from the "d" object.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateReturnOrChangeOrderResponse extends BaseResponse{

	private static final long serialVersionUID = -2028705802444944380L;
	/**
	 * Null rather than empty when the reply has no orderNos key, since Gson leaves absent fields
	 * unset.
	 */
	private List<String> orderNos;

	public List<String> getOrderNos() {
		return orderNos;
	}

	public void setOrderNos(List<String> orderNos) {
		this.orderNos = orderNos;
	}
	
	/**
	 * Parses "d", then lets getCodeShow1 react to the reply code before returning the new object.
	 * Throws JSONException when "d" is absent.
	 */
	public CreateReturnOrChangeOrderResponse parse(JSONObject js, Context context)
			throws JsonSyntaxException, JSONException {
		CreateReturnOrChangeOrderResponse queryspon = new CreateReturnOrChangeOrderResponse();
		Gson gson = new Gson();
		queryspon = gson.fromJson(js.getJSONObject("d").toString(),
				CreateReturnOrChangeOrderResponse.class);
		String str = "";
		if (queryspon.getDescription() != null) {
			str = queryspon.getDescription().toString();
		}
		this.getCodeShow1(queryspon.getCode(), context, str);
		return queryspon;
	}
	
}
