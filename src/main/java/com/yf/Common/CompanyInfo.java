package com.yf.Common;

public class CompanyInfo extends Base {

	private static final long serialVersionUID = -6739267433369183519L;


}
