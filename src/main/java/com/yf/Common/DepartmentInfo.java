/*
 * Holds a department's name, ID and parent ID as strings exposed only through getters; no setters
 * are declared in this class.
 */
package com.yf.Common;

/**
 * 部门（按上级编号组成树）
 */
public class DepartmentInfo extends Base {

	private static final long serialVersionUID = 111339541534546094L;
	private String departmentName;
	private String departmentID;
	private String parentID;

	public String getDepartmentName() {
		return departmentName;
	}

	public String getDepartmentID() {
		return departmentID;
	}

	public String getParentID() {
		return parentID;
	}


}
