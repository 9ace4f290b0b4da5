/*
 * Collects the room-and-hotel part of a hotel booking detail: hotel identity and contacts, several
 * supplier and interface codes, room type and rate plan identifiers, payment and agreement
 * settings, availability, validity, and cancellation and guarantee terms. Every member is a plain
 * field whose getter and setter return or store it unchanged, with no validation and no
 * cross-field checks. Only agreementType and roomStatus are int and only assureAmount is double,
 * so unset numeric fields read 0 and unset strings read null.
 */
package com.yf.Common;

/**
 * 
 * 描述：酒店详情数据实体 roomInfo 部分[酒店信息部分，酒店预定须知[保留字段，后期调用实体存在，并不一定给予数据]]
 */
public class TpHotelDetail extends Base {
	private static final long serialVersionUID = -7570324323685991678L;

	private String  hotelCode;       //酒店ID
	
	private String  hotelCNName;       //酒店中文名
	
	private String  hotelAddress;       //酒店地址
	
	private String  hotelFax;       //酒店传真
	
	private String  hotelBusinessCircle;       //商圈名
	
	private String  cityName;       //酒店城市
	
	private String  hotelPhone;       //酒店电话
	
	/**
	 * Several supplier-side codes sit side by side: supplierHotelCode, meiyaSupplierCode,
	 * hotelSupplierCode and hotelInterfaceCode. Nothing here ties one to another, so callers must
	 * pick the one their source filled.
	 */
	private String  supplierHotelCode;       //供应商酒店ID
	
	private String  meiyaSupplierCode;       //美亚供应商ID
	
	private String  roomTypeName;       //房型名
	
	/**
	 * roomCode, roomTypeCode and guestTypeID are separate fields, and the class does not keep them
	 * consistent.
	 */
	private String  roomCode;       //房型ID
	
	private String  cityCode;       //城市ID
	
	private String  ratePlanCode;       //价格计划ID
	
	private String  guestTypeID;       //房类ID
	
	/**
	 * The payment method is raw text kept next to payTypeName and the int agreementType. Setting
	 * one does not update the others.
	 */
	private String  paymentMethod;
	
	/**
	 * An unset agreementType reads 0, which is outside the listed codes.
	 */
	private int     agreementType;       //(1到代,预付或到付标志位 预付：代到标识1预付（担保/到付取消）2预付（24小时不可取消者）2到付),本接口暂只返回预付
	
	private String  ratePlanRemark;       //“价格计划”特殊说明(如会员价格提示)
	
	private String dayCheck;              //每日的入住确认限制
	
	private String priceFileID;         //普通Code，普通的id码，订单提交入参,产价格计划入住政策接口返回
	
	/**
	 * An unset roomStatus reads 0, the no-room code, so a record whose status was never set looks
	 * unavailable.
	 */
	private int     roomStatus;           //房间当前状态:0无房;1有房;
	
	/**
	 * The expiry is text, so comparing it with the current time needs parsing in the shown layout,
	 * with a T between date and time.
	 */
	private String  validDate;            //过期时间,时间格式为2010-12-28T16:08:03
	
	private String hotelENName;
	/**
	 * orderNo links this detail to an order only by value. No check confirms that the order
	 * exists.
	 */
	private String orderNo;
	private String hotelSupplierCode;    //OTA供应商ID
	private String hotelSupplierName;    //OTA供应商名称
	private String payTypeName;    //支付方式名称
	/**
	 * isInterface is a String, not a boolean, so its flag values are whatever text the source
	 * sends. The accessor getIsInterface gives the bean property isInterface.
	 */
	private String isInterface;    //是否直连
	private String hotelInterfaceCode;    //酒店接口ID
	private String roomTypeCode;    //参与房型编号
	private String productOrderNo;   //产品供应商(相当于携程美亚的订单号) 
	/**
	 * The deadline is text, and it is not parsed or compared with the current time here.
	 */
	private String cancelDeadline;             //取消截止时间 （24小时内的取消订单截止时间）
    /**
     * The guarantee amount is a double. An unset value reads 0.0, which cannot be told apart from
     * a real zero guarantee.
     */
    private double assureAmount;                //担保金额
    private String assureDescription;            // 产品部分条款说明 
    /**
     * meiyaSupplierName pairs by name with meiyaSupplierCode, but each is set on its own.
     */
    private String meiyaSupplierName;
	
    

	public String getMeiyaSupplierName() {
		return meiyaSupplierName;
	}
	public void setMeiyaSupplierName(String meiyaSupplierName) {
		this.meiyaSupplierName = meiyaSupplierName;
	}
	/**
	 * cancelDeadline and assureAmount are set independently, and nothing here requires a deadline
	 * when a guarantee amount is present.
	 */
	public String getCancelDeadline() {
		return cancelDeadline;
	}
	public void setCancelDeadline(String cancelDeadline) {
		this.cancelDeadline = cancelDeadline;
	}
	
	public double getAssureAmount() {
		return assureAmount;
	}
	public void setAssureAmount(double assureAmount) {
		this.assureAmount = assureAmount;
	}
	public String getAssureDescription() {
		return assureDescription;
	}
	public void setAssureDescription(String assureDescription) {
		this.assureDescription = assureDescription;
	}
	public String getProductOrderNo() {
		return productOrderNo;
	}
	public void setProductOrderNo(String productOrderNo) {
		this.productOrderNo = productOrderNo;
	}
	public String getRoomTypeCode() {
		return roomTypeCode;
	}
	public void setRoomTypeCode(String roomTypeCode) {
		this.roomTypeCode = roomTypeCode;
	}
	public String getHotelInterfaceCode() {
		return hotelInterfaceCode;
	}
	public void setHotelInterfaceCode(String hotelInterfaceCode) {
		this.hotelInterfaceCode = hotelInterfaceCode;
	}
	public String getIsInterface() {
		return isInterface;
	}
	public void setIsInterface(String isInterface) {
		this.isInterface = isInterface;
	}
	public String getPayTypeName() {
		return payTypeName;
	}
	public void setPayTypeName(String payTypeName) {
		this.payTypeName = payTypeName;
	}
	public String getHotelSupplierCode() {
		return hotelSupplierCode;
	}
	public void setHotelSupplierCode(String hotelSupplierCode) {
		this.hotelSupplierCode = hotelSupplierCode;
	}
	
	public String getHotelSupplierName() {
		return hotelSupplierName;
	}
	public void setHotelSupplierName(String hotelSupplierName) {
		this.hotelSupplierName = hotelSupplierName;
	}
	public String getHotelENName() {
		return hotelENName;
	}
	public void setHotelENName(String hotelENName) {
		this.hotelENName = hotelENName;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getHotelCode() {
		return hotelCode;
	}
	public void setHotelCode(String hotelCode) {
		this.hotelCode = hotelCode;
	}
	public String getHotelCNName() {
		return hotelCNName;
	}
	public void setHotelCNName(String hotelCNName) {
		this.hotelCNName = hotelCNName;
	}
	public String getHotelAddress() {
		return hotelAddress;
	}
	public void setHotelAddress(String hotelAddress) {
		this.hotelAddress = hotelAddress;
	}
	public String getHotelFax() {
		return hotelFax;
	}
	public void setHotelFax(String hotelFax) {
		this.hotelFax = hotelFax;
	}
	public String getHotelBusinessCircle() {
		return hotelBusinessCircle;
	}
	public void setHotelBusinessCircle(String hotelBusinessCircle) {
		this.hotelBusinessCircle = hotelBusinessCircle;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getHotelPhone() {
		return hotelPhone;
	}
	public void setHotelPhone(String hotelPhone) {
		this.hotelPhone = hotelPhone;
	}
	public String getSupplierHotelCode() {
		return supplierHotelCode;
	}
	public void setSupplierHotelCode(String supplierHotelCode) {
		this.supplierHotelCode = supplierHotelCode;
	}
	
	public String getMeiyaSupplierCode() {
		return meiyaSupplierCode;
	}
	public void setMeiyaSupplierCode(String meiyaSupplierCode) {
		this.meiyaSupplierCode = meiyaSupplierCode;
	}
	public String getRoomTypeName() {
		return roomTypeName;
	}
	public void setRoomTypeName(String roomTypeName) {
		this.roomTypeName = roomTypeName;
	}
	public String getRoomCode() {
		return roomCode;
	}
	public void setRoomCode(String roomCode) {
		this.roomCode = roomCode;
	}
	public String getCityCode() {
		return cityCode;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public String getRatePlanCode() {
		return ratePlanCode;
	}
	public void setRatePlanCode(String ratePlanCode) {
		this.ratePlanCode = ratePlanCode;
	}
	public String getGuestTypeID() {
		return guestTypeID;
	}
	public void setGuestTypeID(String guestTypeID) {
		this.guestTypeID = guestTypeID;
	}
	public String getPaymentMethod() {
		return paymentMethod;
	}
	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}
	public int getAgreementType() {
		return agreementType;
	}
	public void setAgreementType(int agreementType) {
		this.agreementType = agreementType;
	}
	public String getRatePlanRemark() {
		return ratePlanRemark;
	}
	public void setRatePlanRemark(String ratePlanRemark) {
		this.ratePlanRemark = ratePlanRemark;
	}
	public String getDayCheck() {
		return dayCheck;
	}
	public void setDayCheck(String dayCheck) {
		this.dayCheck = dayCheck;
	}
	public String getPriceFileID() {
		return priceFileID;
	}
	public void setPriceFileID(String priceFileID) {
		this.priceFileID = priceFileID;
	}
	public int getRoomStatus() {
		return roomStatus;
	}
	public void setRoomStatus(int roomStatus) {
		this.roomStatus = roomStatus;
	}
	public String getValidDate() {
		return validDate;
	}
	public void setValidDate(String validDate) {
		this.validDate = validDate;
	}
}
