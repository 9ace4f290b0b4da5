/*
 * Empty subclass of BindResultData that gives the bind reply its own class name to pass for
 * parsing.
 */
package com.norsabex.umesdk.checkin.data.s2c;

import com.norsabex.umesdk.api.model.response.BindResultData;

/**
 * 用户绑定查询（1049998）和绑定（1049997）的返回。NorsabexSdk 按类名取它，调用方把它当 BindResultData 读。
 */
public class S2cUserBind extends BindResultData {
	private static final long serialVersionUID = 1L;
}
