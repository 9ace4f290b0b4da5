/*
 * Builds a login request by hashing the password with MD5Util and storing the user name and the
 * hash in static fields that every instance shares.
 */
package com.yf.Common.Net;

import com.yf.Common.Util.MD5Util;

public class LoginWithMD5PwdRequest extends BaseRequest {

    private static final long serialVersionUID = 4038617305831355869L;
    /**
     * These fields are static, so a later parse call overwrites the credentials for all instances.
     */
    private static String userName;
    private static String password;

    public static LoginWithMD5PwdRequest parse(String username, String pwd) {
        LoginWithMD5PwdRequest loginmd5request = new LoginWithMD5PwdRequest();
        MD5Util md5util = new MD5Util(pwd);
        userName = username;
        password = md5util.pWDMD5();
        // The request type is set globally on BaseRequest, and the stored password is the hashed
        // value, never the plain one.
        setRequestType("LoginWithMD5Pwd");
        setUserName(userName);
        setPassword(password);
        return loginmd5request;
    }

    public static String getUserName() {
        return userName;
    }

    public static void setUserName(String userName) {
        LoginWithMD5PwdRequest.userName = userName;
    }

    public static String getPassword() {
        return password;
    }

    public static void setPassword(String password) {
        LoginWithMD5PwdRequest.password = password;
    }

}
