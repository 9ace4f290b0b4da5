package com.yf.Common;

public class STOrderDataInfo extends Base {

	private static final long serialVersionUID = -7601690248607540571L;


}
