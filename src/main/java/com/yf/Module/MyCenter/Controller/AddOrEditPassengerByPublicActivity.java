package com.yf.Module.MyCenter.Controller;

/**
 * 因公（机票等）添加或编辑常旅客：即 AddOrEditPassageInfoActivity 的界面，
 * 读取同样的 passageinfo、ProductSubType、isCanEdit、isSelectPassager
 */
public class AddOrEditPassengerByPublicActivity extends AddOrEditPassageInfoActivity {
}
