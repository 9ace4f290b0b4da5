/*
 * One node of a tree list: its id, parent, depth level, title, an expanded flag and flags for
 * having a child or a parent. parent is held as a String rather than as a node object, so a node
 * does not reach its parent directly.
 */
package com.yf.Common;

/**
 * 树形选择列表（成本中心、部门）的一个节点
 */
public class PDFOutlineElement extends Base {

	private static final long serialVersionUID = 572419144501119961L;
	private boolean expanded;
	private int level;
	private String parent;
	private String id;
	private boolean mhasChild;
	private String outlineTitle;
	/**
	 * mhasParent can be set but has no getter here, unlike mhasChild.
	 */
	private boolean mhasParent;

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isMhasChild() {
		return mhasChild;
	}

	public void setMhasChild(boolean mhasChild) {
		this.mhasChild = mhasChild;
	}

	public String getOutlineTitle() {
		return outlineTitle;
	}

	public void setOutlineTitle(String outlineTitle) {
		this.outlineTitle = outlineTitle;
	}

	public void setMhasParent(boolean mhasParent) {
		this.mhasParent = mhasParent;
	}


}
