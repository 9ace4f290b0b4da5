/*
 * Serializable user type with no fields of its own.
 */
package com.norsabex.umesdk.data;

import java.io.Serializable;

/**
 * SDK 当前用户，Global.userInfo 持有它。
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;
}
