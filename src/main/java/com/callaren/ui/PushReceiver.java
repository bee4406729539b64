/*
 * Handles a push broadcast whose "custom_content" extra is JSON with a type and an id. It stores
 * them as a Push record and sets the "push"/"red" preference, which MainActivity.refreshTabs reads
 * to draw the red icon on the secretariat tab.
 */
package com.callaren.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenrara.database.service.PushDBSevice;
import com.callaren.common.Push;
import com.callaren.util.OperatingSharedPreferences;

/**
 * 收到推送时记下通知，并在秘书处标签上显示红点
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String content = intent.getStringExtra("custom_content");
		if (content == null || content.length() == 0) {
			return;
		}
		try {
			JSONObject obj = new JSONObject(content);
			String type = obj.optString("type");
			String id = obj.optString("id");
			// optString gives "" for a missing key, so both keys must be present and non-empty;
			// malformed JSON is only logged.
			if (!"".equals(type) && !"".equals(id)) {
				Push push = new Push();
				push.setTid(id);
				push.setType(type);
				new PushDBSevice(context).save(push, null);
				OperatingSharedPreferences.setPrivateSharedPreferences(context, "push", "red", "red");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
