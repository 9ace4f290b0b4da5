/*
 * Holds the request header values (device, platform, version, request type, user, session,
 * location, auth key, channel, company) as static fields. Every request subclass and every caller
 * therefore reads and writes one shared copy. Subclasses add their own per-request fields, and
 * their parse methods write the request type here.
 */
package com.yf.Net;

import com.yf.Common.Base;

/**
 * 请求类基类
 * 
 */
public class BaseRequest extends Base {
	private static final long serialVersionUID = -4461816204698675536L;

	/**
	 * These are static, not per instance, so a setter call changes the value seen by every request
	 * object, including ones built earlier.
	 */
	private static String deviceID = "1";
	private static String platform = "Android";
	private static String version ="3.0";
	private static String requestType = "";
	private static String userID = "";
	private static String sessionID = "";
	private static String location = "(0,0)";
	
	private static String authKey = "";
	
	private static String channel = "1005";
	
	private static String companyId = "";
    
    public static String getCompanyId() {
		return companyId;
	}
	public static void setCompanyId(String companyId) {
		BaseRequest.companyId = companyId;
	}
    /**
     * Never returns null: a null key is reset to empty first, and the result is trimmed. A stored
     * " k1 " comes back as "k1" while the field keeps the spaces.
     */
    public static String getAuthKey() {
		
		if (authKey == null) {
			authKey = "";
		}
		
		return authKey.trim();
	}
	public static void setAuthKey(String authKey) {
		
		// Null is stored as an empty string so the getter's trim() has a value to work on. Other
		// input is kept untrimmed.
		if (authKey == null) {
			authKey = "";
		}
		
		BaseRequest.authKey = authKey;
	}
    public static String getDeviceID() {
		return deviceID;
	}
	public static void setDeviceID(String deviceID) {
		BaseRequest.deviceID = deviceID;
	}
	public static String getPlatform() {
		return platform;
	}
	public static void setPlatform(String platform) {
		BaseRequest.platform = platform;
	}
	public static String getVersion() {
		return version;
	}
	public static void setVersion(String version) {
		BaseRequest.version = version;
	}
	public static String getRequestType() {
		return requestType;
	}
	public static void setRequestType(String requestType) {
		BaseRequest.requestType = requestType;
	}
	public static String getUserID() {
		return userID;
	}
	public static void setUserID(String userID) {
		BaseRequest.userID = userID;
	}
	public static String getSessionID() {
		return sessionID;
	}
	public static void setSessionID(String sessionID) {
		BaseRequest.sessionID = sessionID;
	}
	public static String getLocation() {
		return location;
	}
	public static void setLocation(String location) {
		BaseRequest.location = location;
	}
	
	public static String getChannel() {
		return channel;
	}
	public static void setChannel(String channel) {
		BaseRequest.channel = channel;
	}
}
