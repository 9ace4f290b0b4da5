/*
 * Read-only upgrade record with a version string, description, package location and force flag,
 * exposed through getters only; isIsforce returns false when unset.
 */
package com.yf.Common;

/**
 * 版本升级信息：版本号、说明、安装包地址与是否强制
 */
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
