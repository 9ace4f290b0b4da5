/*
 * Company info for authorized login, with no fields beyond Base.
 */
package com.yf.Common;

/**
 * 授权登录时的公司信息
 */
public class CompanyInfo extends Base {

	private static final long serialVersionUID = -6739267433369183519L;


}
