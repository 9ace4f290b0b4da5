package com.yf.Common;

public class CCSQDlistcost extends Base {

	private static final long serialVersionUID = 1381394953989532623L;


}
