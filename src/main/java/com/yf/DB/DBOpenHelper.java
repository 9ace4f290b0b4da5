/*
 * Open helper that creates the schema the first time the database file is opened: a flight table
 * and a login table. Both statements use create if not exists, so running them again leaves
 * existing tables untouched. onUpgrade does nothing, so raising the version passed by the DAO
 * keeps existing tables as they are and adds no new ones. The table-name constants are what the
 * DAO subclasses assign to mTableName.
 */
package com.yf.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DBOpenHelper extends SQLiteOpenHelperEx{
	
	/**
	 * Table names shared with the DAO subclasses; a database file created earlier keeps the name
	 * that was in use when it was created.
	 */
	public final static String LOGIN="t_Login";
	public final static String GJ_FLIGHT="gj_flight";
	public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version){
		super(context, name, factory, version);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {	
		createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	/**
	 * 创建表
	 * @param db
	 */
	private void createTable(SQLiteDatabase db) {
			// Every column except the key is TEXT, so dates, prices and counts are stored and
			// compared as strings. UserID INTEGER PRIMARY KEY is SQLite's rowid alias, so a row
			// inserted without it gets the next id.
			String gjTableSql = "create table if not exists "
				+ GJ_FLIGHT
				+ "(UserID" + " INTEGER PRIMARY KEY"			//国际航班ID
				+ ",segmentID" + " TEXT"
				+ ",resultID" + " TEXT"								//查询结果ID
				+ ",tripsCount" + " TEXT"							//查询航段个数
				+ ",SaleDept" + " TEXT"								//销售部门
				+ ",departureairport" + " TEXT"						//起飞
				+ ",arrivalairport" + " TEXT"						//降落
				+ ",departureDate" + " TEXT"						//起飞日期
				+ ",departureTime" + " TEXT"						//起飞时间
				+ ",arrivaltime" + " TEXT"							//到达时间
				+ ",arrivaldate" + " TEXT"							//到达日期
				+ ",marketingairline" + " TEXT"						//航空公司名
				+ ",flightnumber" + " TEXT"							//航班号
				+ ",flightInfoId" + " TEXT"							//航班ID
				+ ",equipmentName" + " TEXT"						//机型信息
				+ ",equipment" + " TEXT"							//机型信息
				+ ",duration" + " TEXT"								//所需时间
				+ ",distance" + " TEXT"								//航程距离
				//出发机场信息
				+ ",depAirportName" + " TEXT"						//机场中文名称
				+ ",depAirportEnName" + " TEXT"						//机场英文名称
				+ ",depCity" + " TEXT"								//城市代码
				+ ",depCityName" + " TEXT"							//城市中文名称
				+ ",depCityEnName" + " TEXT"						//城市英文名称
				+ ",depCountryCode" + " TEXT"						//国家代码
				+ ",depCountryName" + " TEXT"						//国家中文名称
				+ ",depCountryENName" + " TEXT"						//国家英文名称
				+ ",depWorldRegionCode" + " TEXT"					//洲代码
				//到达机场信息
				+ ",arrAirportName" + " TEXT"						//机场中文名称
				+ ",arrAirportEnName" + " TEXT"						//机场英文名称
				+ ",arrCity" + " TEXT"								//城市代码
				+ ",arrCityName" + " TEXT"							//城市中文名称
				+ ",arrCityEnName" + " TEXT"						//城市英文名称
				+ ",arrCountryCode" + " TEXT"						//国家代码
				+ ",arrCountryName" + " TEXT"						//国家中文名称
				+ ",arrCountryENName" + " TEXT"						//国家英文名称
				+ ",arrWorldRegionCode" + " TEXT"					//洲代码
				+ ",intermediateAirports" + " TEXT"					//经停信息
				+ ",basefare" + " TEXT"								//机票基础价
				+ ",basefarecurrency" + " TEXT"							//币种
				+ ",tax" + " TEXT"									//税金
				+ ",taxcurrency" + " TEXT"								//币种
				+ ",servicePriceTotal" + " TEXT"					//综合价格
				+ ",servicePriceBaseTacticID" + " TEXT"				//政策ID
				+ ",servicePriceBase" + " TEXT"						//价格
				+ ",termDep" + " TEXT"								//出发航站楼
				+ ",termArr" + " TEXT"								//到达航站楼
				+ ",orgAirportCode" + " TEXT"						//出发机场代码
				+ ",airlineName" + " TEXT"							//航空公司名称
				+ ",planeMode" + " TEXT"							//机型代码
				+ ",airTypeName" + " TEXT"							//机型名称
				+ ",airBodyType" + " TEXT"							//机身类型
				+")";

			// Here UserID is a TEXT primary key, so inserting a duplicate id makes insertOrThrow
			// fail; the BOOLEAN column is stored by SQLite as a number and defaults to 0.
			String loginSql = "create table if not exists "
					+ LOGIN
					+ "(UserID" + " TEXT PRIMARY KEY"
					+ ",ClientName" + " TEXT" 
					+ ",PassWord" + " TEXT"
					+ ",AutoLogin" + " BOOLEAN" + " DEFAULT (0)"
					+")";
				// The flight table is created first, then the login table, each by its own
				// statement.
				db.execSQL(gjTableSql);	
				db.execSQL(loginSql);	
		
	}
	
}
