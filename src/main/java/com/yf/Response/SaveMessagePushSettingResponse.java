/*
 * Holds a MessagePushSetting that parse reads from the "d" object of a reply.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.MessagePushSetting;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveMessagePushSettingResponse extends BaseResponse {
	private static final long serialVersionUID = -9092158517877065289L;
	private MessagePushSetting messagePushSetting;
	
	public MessagePushSetting getMessagePushSetting() {
		return messagePushSetting;
	}

	public void setMessagePushSetting(MessagePushSetting messagePushSetting) {
		this.messagePushSetting = messagePushSetting;
	}

	/**
	 * Only deserializes and never calls getCodeShow1, so handling the returned code and
	 * description is left to the caller. A missing "d" throws JSONException.
	 */
	public SaveMessagePushSettingResponse parse(JSONObject js,Context mcontext) throws JsonSyntaxException, JSONException {
		SaveMessagePushSettingResponse getcity=new SaveMessagePushSettingResponse();
		Gson gson = new Gson();
		getcity = gson.fromJson(js.getJSONObject("d").toString(), SaveMessagePushSettingResponse.class);
		return getcity;
	}
}
