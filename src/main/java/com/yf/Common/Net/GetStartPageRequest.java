/*
 * Carries the screen's horizontal and vertical pixel counts as ints; the accessors keep the
 * lower-case h and v, as in gethResolution. parse assigns GetStartPage.
 */
package com.yf.Common.Net;

/**
 * 启动页请求（带屏幕分辨率）
 */
public class GetStartPageRequest extends BaseRequest {

	private static final long serialVersionUID = -7716536995636761910L;
	private int hResolution;
	private int vResolution;

	public int gethResolution() {
		return hResolution;
	}

	public void sethResolution(int hResolution) {
		this.hResolution = hResolution;
	}

	public int getvResolution() {
		return vResolution;
	}

	public void setvResolution(int vResolution) {
		this.vResolution = vResolution;
	}

	public GetStartPageRequest parse() {
		GetStartPageRequest r = new GetStartPageRequest();
		setRequestType("GetStartPage");
		return r;
	}
}
