/*
 * Holds one fare breakdown as received: a passenger count, a base fare and a tax each paired with
 * its own currency field, plus service-fee total, add-on, base and tactic id, an account code and
 * a display type. Every amount is kept as a String, and no parsing or arithmetic happens here, so
 * callers must convert the values before adding or comparing them.
 */
package com.yf.Module.InternationaAirplanes.Model.Object;

import com.yf.Common.Base;

public class GJFlightPriceInfoList extends Base{
	private static final long serialVersionUID = 5644756456559606044L;
		/**
		 * Counts and amounts are Strings, so a missing value reads as null rather than 0, and text
		 * such as a decimal amount is kept exactly as given.
		 */
		private String passengertypecount;                //机票数
		private String basefarecurrency;                  //货币单位
		private String basefare;                          //票价
		private String taxcurrency;                       //货币单位
		private String tax;                               //机票税
		private String servicePriceTotal;                 //总票价
		/**
		 * Service-fee add-on. This class computes no link between it and servicePriceTotal or
		 * servicePriceBase, so any sum must be done by the code that fills these fields.
		 */
		private String servicePriceAdd; 
		
		private String servicePriceBase;                  //服务费基础价
		private String servicePriceBaseTacticId;          //服务费基础价策略 ID
		private String accountCode;                       //账户编号
		/**
		 * The only numeric field. As a primitive int it reads 0 when never set, while the String
		 * fields read null.
		 */
		private int protocolShowType;
		
		public int getProtocolShowType() {
			return protocolShowType;
		}
		public void setProtocolShowType(int protocolShowType) {
			this.protocolShowType = protocolShowType;
		}
		public String getAccountCode() {
			return accountCode;
		}
		public void setAccountCode(String accountCode) {
			this.accountCode = accountCode;
		}
		public String getServicePriceTotal() {
			return servicePriceTotal;
		}
		public void setServicePriceTotal(String servicePriceTotal) {
			this.servicePriceTotal = servicePriceTotal;
		}
		public String getTax() {
			return tax;
		}
		public void setTax(String tax) {
			this.tax = tax;
		}
		public String getServicePriceBaseTacticId() {
			return servicePriceBaseTacticId;
		}
		public void setServicePriceBaseTacticId(String servicePriceBaseTacticId) {
			this.servicePriceBaseTacticId = servicePriceBaseTacticId;
		}
		public String getServicePriceBase() {
			return servicePriceBase;
		}
		public void setServicePriceBase(String servicePriceBase) {
			this.servicePriceBase = servicePriceBase;
		}
		public String getPassengertypecount() {
			return passengertypecount;
		}
		public void setPassengertypecount(String passengertypecount) {
			this.passengertypecount = passengertypecount;
		}
		public String getBasefarecurrency() {
			return basefarecurrency;
		}
		public void setBasefarecurrency(String basefarecurrency) {
			this.basefarecurrency = basefarecurrency;
		}
		public String getBasefare() {
			return basefare;
		}
		public void setBasefare(String basefare) {
			this.basefare = basefare;
		}
		public String getTaxcurrency() {
			return taxcurrency;
		}
		public void setTaxcurrency(String taxcurrency) {
			this.taxcurrency = taxcurrency;
		}
		public String getServicePriceAdd() {
			return servicePriceAdd;
		}
		public void setServicePriceAdd(String servicePriceAdd) {
			this.servicePriceAdd = servicePriceAdd;
		}
		
}
