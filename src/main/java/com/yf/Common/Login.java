/*
 * Declares only setters, so nothing in this class reads the fields back; autoLogin defaults to
 * false and the strings to null until set.
 */
package com.yf.Common;

/**
 * 保存在本地的登录信息（用户名、密码、是否自动登录）
 */
public class Login extends Base {

	private static final long serialVersionUID = 5339432017191701804L;
	private String clientName;
	private String passWord;
	private boolean autoLogin;
	private String userID;

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}


}
