package com.yf.Module.MyCenter.Controller;

/**
 * 因私（机票）添加或编辑常旅客：即 YSAddOrEditPassageInfoActivity 的界面，
 * 读取同样的 passageinfo、isSelectPassager
 */
public class AddOrEditPassengerByPrivateActivity extends YSAddOrEditPassageInfoActivity {
}
