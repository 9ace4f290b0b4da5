/*
 * Data holder for an advertisement: type, link, picture, tagline, banner and id. Only type, url
 * and picture have setters. publicity, banner and advId have getters only.
 */
package com.yf.Common;

/**
 * 首页与消息里的广告：类型、图片、链接和宣传语
 */
public class AdvertisementInfo extends Base {

	private static final long serialVersionUID = 4076567834018445417L;
	private String advType;
	private String url;
	private String picture;
	private String publicity;
	private String banner;
	private String advId;

	public String getAdvType() {
		return advType;
	}

	public void setAdvType(String advType) {
		this.advType = advType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getPublicity() {
		return publicity;
	}

	public String getBanner() {
		return banner;
	}

	public String getAdvId() {
		return advId;
	}


}
