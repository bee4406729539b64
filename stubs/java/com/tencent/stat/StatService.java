// Stand-in for the Tencent MTA statistics SDK: events are dropped.
package com.tencent.stat;

import android.content.Context;

public class StatService {

	private StatService() {
	}

	public static void trackCustomEvent(Context context, String eventId, String... args) {
	}
}
