/*
 * Cost item of a travel request form. It adds no fields to Base.
 */
package com.yf.Common;

/**
 * 出差申请单的费用项
 */
public class CCSQDlistcost extends Base {

	private static final long serialVersionUID = 1381394953989532623L;


}
