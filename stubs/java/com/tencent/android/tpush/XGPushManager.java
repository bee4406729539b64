// Stand-in for the Tencent XG push SDK: no push service; a click is read from the "custom_content" intent extra.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class XGPushManager {

	private static final String TAG = "XGPushManager";

	private XGPushManager() {
	}

	public static void registerPush(Context context) {
		Log.d(TAG, "registerPush");
	}

	public static void setTag(Context context, String tagName) {
		Log.d(TAG, "setTag " + tagName);
	}

	/** The click result when the activity's intent carries a "custom_content" extra, else null. */
	public static XGPushClickedResult onActivityStarted(Activity activity) {
		Intent intent = activity.getIntent();
		String content = intent == null ? null : intent.getStringExtra("custom_content");
		return content == null ? null : new XGPushClickedResult(content);
	}
}
