package com.yf.Common.Util;

/**
 * 统一提交全局管理单例
 * ClassName: ManageFunction <br/>
 *
 */
public class ManageFunction {

	//静态工厂方法
	private static final ManageFunction instance = new ManageFunction();	
	/**
	 * Created once when the class loads; every caller shares this one instance.
	 */
	public static ManageFunction getInstance() {
		return instance;
	}
	
}
