/*
 * Stores one passenger's online check-in record: flight, airline and carrier details, planned
 * departure and arrival dates and time, terminals, cabin, seat and plane type, passenger identity
 * and contact data, the order number, a token and a check-in status. Every value passes straight
 * through a plain setter and getter with no validation or conversion. Dates and times stay as text
 * in whatever format the caller supplied, and FlightDutyJson keeps a JSON payload as an unparsed
 * string.
 */
package com.yf.Common;

public class OnlineCheckinRecordByPassager extends Base {


    /**
     * If records are serialized, this pinned number keeps their stream identity fixed across field
     * changes, and editing it stops earlier serialized copies from being read.
     */
    private static final long serialVersionUID = 979323976990058003L;
    /**
     * Field names start with a capital letter while the accessors follow bean style (getToken,
     * setToken), so tools that bind through accessors see token and tools that bind by field name
     * see Token.
     */
    private String Token;
    private String DepTerminal;//登机楼座
    private String ArrTerminal;//到达楼座
    /**
     * Stored as a raw int with no named constants; it reads 0 until set.
     */
    private int DutyStatus;//值机状态
    /**
     * Departure date and departure time are two separate strings, and this class never combines or
     * parses them.
     */
    private String PlanDepartureDate;//起飞日期
    private String PlanDepartureTime;//起飞时间
    private String PlanArrivalDate;//到达日期
    private String SeatNo;//座位号
    private String PassengerName;//旅客姓名
    private String AirlineCode;//航空公司两字代码
    private String FlightNo;//航班号
    private String Mobile;//手机
    private String TicketType;//票证类型
    /**
     * PassengerNo and CardNum are separate fields with separate accessors, so setting one does not
     * update the other.
     */
    private String PassengerNo;//証件号码
    private String AirlineName;//航空公司名称
    private String OriginCityCode;//出发城市代码
    /**
     * DestinationCityName and DestinationName are independent fields, as are OriginCityName and
     * OriginName, and none is derived from another.
     */
    private String DestinationCityName;//到达城市名称
    private String OriginName;//出发城市名称
    private String DestinationName;//到达城市名称
    /**
     * Clazz and Cabin are separate fields, so setting one leaves the other unchanged.
     */
    private String Clazz;//舱位
    private String PlaneType;//机型
    /**
     * Holds JSON as text; nothing here parses or validates it, so a malformed payload is stored
     * and returned as is.
     */
    private String FlightDutyJson;//服务机口各项信息
    private String Cabin;//舱位
    private String OpDate;//操作日期
    private String OriginCityName;//航站楼出发城市
    private String CardType;//证件类型
    private String OrderNo;//订单号
    private String CardNum;//证件号码
    /**
     * A long, so it holds values beyond the int range; it reads 0 until set.
     */
    private long FdNo;
    /**
     * Kept apart from AirlineCode and AirlineName, and this class does not derive any of the three
     * from the others.
     */
    private String carrier;//承运人


    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public long getFdNo() {
        return FdNo;
    }

    public void setFdNo(long fdNo) {
        FdNo = fdNo;
    }

    public String getTicketType() {
        return TicketType;
    }

    public void setTicketType(String ticketType) {
        TicketType = ticketType;
    }

    public String getPassengerNo() {
        return PassengerNo;
    }

    public void setPassengerNo(String passengerNo) {
        PassengerNo = passengerNo;
    }

    public String getPassengerName() {
        return PassengerName;
    }

    public void setPassengerName(String passengerName) {
        PassengerName = passengerName;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getCardType() {
        return CardType;
    }

    public void setCardType(String cardType) {
        CardType = cardType;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public String getCardNum() {
        return CardNum;
    }

    public void setCardNum(String cardNum) {
        CardNum = cardNum;
    }

    public String getFlightNo() {
        return FlightNo;
    }

    public void setFlightNo(String flightNo) {
        FlightNo = flightNo;
    }

    public String getClazz() {
        return Clazz;
    }

    public void setClazz(String clazz) {
        Clazz = clazz;
    }

    public String getCabin() {
        return Cabin;
    }

    public void setCabin(String cabin) {
        Cabin = cabin;
    }

    public String getSeatNo() {
        return SeatNo;
    }

    public void setSeatNo(String seatNo) {
        SeatNo = seatNo;
    }

    public String getPlaneType() {
        return PlaneType;
    }

    public void setPlaneType(String planeType) {
        PlaneType = planeType;
    }

    public String getAirlineCode() {
        return AirlineCode;
    }

    public void setAirlineCode(String airlineCode) {
        AirlineCode = airlineCode;
    }

    public String getAirlineName() {
        return AirlineName;
    }

    public void setAirlineName(String airlineName) {
        AirlineName = airlineName;
    }

    public String getOriginCityName() {
        return OriginCityName;
    }

    public void setOriginCityName(String originCityName) {
        OriginCityName = originCityName;
    }

    public String getOriginCityCode() {
        return OriginCityCode;
    }

    public void setOriginCityCode(String originCityCode) {
        OriginCityCode = originCityCode;
    }

    public String getDestinationCityName() {
        return DestinationCityName;
    }

    public void setDestinationCityName(String destinationCityName) {
        DestinationCityName = destinationCityName;
    }

    public String getOriginName() {
        return OriginName;
    }

    public void setOriginName(String originName) {
        OriginName = originName;
    }

    public String getDestinationName() {
        return DestinationName;
    }

    public void setDestinationName(String destinationName) {
        DestinationName = destinationName;
    }

    public String getDepTerminal() {
        return DepTerminal;
    }

    public void setDepTerminal(String depTerminal) {
        DepTerminal = depTerminal;
    }

    public String getArrTerminal() {
        return ArrTerminal;
    }

    public void setArrTerminal(String arrTerminal) {
        ArrTerminal = arrTerminal;
    }

    public int getDutyStatus() {
        return DutyStatus;
    }

    public void setDutyStatus(int dutyStatus) {
        DutyStatus = dutyStatus;
    }

    public String getPlanDepartureDate() {
        return PlanDepartureDate;
    }

    public void setPlanDepartureDate(String planDepartureDate) {
        PlanDepartureDate = planDepartureDate;
    }

    public String getPlanDepartureTime() {
        return PlanDepartureTime;
    }

    public void setPlanDepartureTime(String planDepartureTime) {
        PlanDepartureTime = planDepartureTime;
    }

    public String getPlanArrivalDate() {
        return PlanArrivalDate;
    }

    public void setPlanArrivalDate(String planArrivalDate) {
        PlanArrivalDate = planArrivalDate;
    }

    public String getOpDate() {
        return OpDate;
    }

    public void setOpDate(String opDate) {
        OpDate = opDate;
    }

    public String getFlightDutyJson() {
        return FlightDutyJson;
    }

    public void setFlightDutyJson(String flightDutyJson) {
        FlightDutyJson = flightDutyJson;
    }


    /**
     * The token is returned exactly as it was stored; nothing here checks its format or age.
     */
    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }
}
