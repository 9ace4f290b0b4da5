/*
 * Serializable parameters carrying subscription ids as strings. AttentionData keeps subId as a
 * long, so callers convert it, and the setter stores the list by reference.
 */
package com.norsabex.umesdk.flightstatus.data.c2s;

import java.io.Serializable;
import java.util.List;

/**
 * 取消关注请求参数（200305）：要取消的关注号列表。
 */
public class C2sCancelSubFs implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<String> subidList;

	public List<String> getSubidList() {
		return subidList;
	}

	public void setSubidList(List<String> subidList) {
		this.subidList = subidList;
	}
}
