/*
 * Registration reply with the assigned client id. InstallHandler passes it to install_success only
 * when pret is 1 and perrcode is 0.
 */
package com.norsabex.umesdk.flightstatus.data.s2c;

import java.io.Serializable;

/**
 * 注册客户端的返回：服务器分配的客户端号。
 */
public class S2cInstall implements Serializable {
	private static final long serialVersionUID = 1L;
	private String pcuuid;

	public String getPcuuid() {
		return pcuuid;
	}

	public void setPcuuid(String pcuuid) {
		this.pcuuid = pcuuid;
	}
}
