/*
 * Holds two free-text policy descriptions from the expansion section of a hotel detail, prepayment
 * terms and cancellation terms. They are stored and returned unchanged with no parsing, and either
 * stays null until set.
 */
package com.yf.Common;

/**
 * 
 * 描述：酒店详情数据实体 expansion 部分，常见问题
 */
public class TpHotelExpansion extends Base {

	private static final long serialVersionUID = -8443832623229798285L;

	private String prepaidDescription;  //预付条款
	private String termCancelDescription; //取消条款
	
	public String getPrepaidDescription() {
		return prepaidDescription;
	}
	public void setPrepaidDescription(String prepaidDescription) {
		this.prepaidDescription = prepaidDescription;
	}
	public String getTermCancelDescription() {
		return termCancelDescription;
	}
	public void setTermCancelDescription(String termCancelDescription) {
		this.termCancelDescription = termCancelDescription;
	}
	
	
}
