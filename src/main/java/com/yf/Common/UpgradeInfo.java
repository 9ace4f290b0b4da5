package com.yf.Common;

public class UpgradeInfo extends Base {

	private static final long serialVersionUID = -4847068666302210506L;
	private String version;
	private boolean isforce;
	private String description;
	private String appFile;

	public String getVersion() {
		return version;
	}

	public boolean isIsforce() {
		return isforce;
	}

	public String getDescription() {
		return description;
	}

	public String getAppFile() {
		return appFile;
	}


}
