/* Stand-in for com.baidu.location.BDLocationListener (Baidu location SDK): receives the fixes a LocationClient reports. */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	default void onConnectHotSpotMessage(String s, int i) {
	}
}
