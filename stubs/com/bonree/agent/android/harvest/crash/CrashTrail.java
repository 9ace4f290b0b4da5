/* Stand-in for the Bonree agent's click trail (an outside monitoring SDK): does nothing. */
package com.bonree.agent.android.harvest.crash;

import android.view.View;

public class CrashTrail {
	private static final CrashTrail INSTANCE = new CrashTrail();

	public static CrashTrail getInstance() {
		return INSTANCE;
	}

	public void onClickEventEnter(View view, Class<?> cls) {
	}

	public void onClickEventEnter(View view, Object target) {
	}

	public void onItemClickEnter(View view, int position, Class<?> cls) {
	}

	public void onPageSelectedEnter(int position, Class<?> cls) {
	}
}
