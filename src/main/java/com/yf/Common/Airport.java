/*
 * Airport type that adds no fields of its own to Base.
 */
package com.yf.Common;

/**
 * 机场
 */
public class Airport extends Base {

	private static final long serialVersionUID = -9188437806163450756L;


}
