/* Stand-in for the Bonree agent's event statistics (an outside monitoring SDK): does nothing. */
package com.bonree.agent.android.harvest;

public class Statistics {
	public static void onEvent(String name, String id) {
	}
}
