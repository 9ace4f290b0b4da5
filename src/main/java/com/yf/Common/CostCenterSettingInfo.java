/*
 * Cost center with a name, a pinyin key py, its own id and a parent id. Entries link to their
 * parent through parentId to form a tree. py is the only field with a setter.
 */
package com.yf.Common;

/**
 * 成本中心（按上级编号组成树）
 */
public class CostCenterSettingInfo extends Base {

	private static final long serialVersionUID = -1478636879233838977L;
	private String costCenterName;
	private String py;
	private int id;
	private int parentId;

	public String getCostCenterName() {
		return costCenterName;
	}

	public String getPy() {
		return py;
	}

	public void setPy(String py) {
		this.py = py;
	}

	public int getId() {
		return id;
	}

	public int getParentId() {
		return parentId;
	}


}
