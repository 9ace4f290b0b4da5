/* Stand-in for the Bonree agent's activity hooks (an outside monitoring SDK): do nothing. */
package com.bonree.agent.android.harvest;

public class ActivityInfo {
	public static void resumeActivity(String activeName, String activityName) {
	}

	public static void pauseActivity(String activityName) {
	}

	public static void stopActivity() {
	}

	public static void finishActivity(String activityName) {
	}
}
