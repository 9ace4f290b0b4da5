/*
 * Holder for one call parsed from the page. It has only getters and no setters, and obj has no
 * getter.
 */
package com.norsabex.umesdk.flightstatus.activity;

/**
 * 页面经 prompt() 传来的调用：{obj:'jsInterface', func, args:[arg0,arg1,arg2]}。
 */
public class JSParamInf {
	private String obj;
	private String func;
	private String[] args;

	public String getFunc() {
		return func;
	}

	public String[] getArgs() {
		return args;
	}
}
