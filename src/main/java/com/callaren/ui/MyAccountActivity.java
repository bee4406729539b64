/*
 * Lets a logged-in member open the account detail page, change the password or log out. Logout
 * reads the session id from the "user" preferences and calls the logout endpoint from a worker
 * thread. It passes the result to LogoutHandler as message code success or fail. The handler,
 * created in onCreate on the main thread, shows the toast and, on success, wipes the stored login.
 */
package com.callaren.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.callaren.common.MemberLogout;
import com.callaren.util.OperatingSharedPreferences;

/**
 * 我的账户：账户详情、修改密码、退出登录
 */
public class MyAccountActivity extends Activity {

	@ViewInject(R.id.back_button)
	private ImageView back_button;

	private LogoutHandler logoutHandler;

	/**
	 * These are the message codes sent to LogoutHandler; only their what values matter.
	 */
	private static final int fail = 0;

	private static final int success = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_account);
		ViewUtils.inject(this);
		back_button.setImageResource(R.drawable.icon_back);
		logoutHandler = new LogoutHandler();
	}

	@OnClick(R.id.back_button)
	private void click_back_button(View v) {
		finish();
	}

	@OnClick(R.id.account_detail)
	private void click_account_detail(View v) {
		Intent intent = new Intent();
		intent.setClass(this, UserDetailActivity.class);
		// The "user" type makes UserDetailActivity load the member's own detail page rather than
		// the application page.
		intent.putExtra("type", "user");
		startActivity(intent);
	}

	@OnClick(R.id.change_pwd)
	private void click_change_pwd(View v) {
		Intent intent = new Intent();
		intent.setClass(this, ChangePasswordActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.logout)
	private void click_logout(View v) {
		// This is an empty string when nobody is logged in, and it is still sent as the session
		// parameter.
		final String session_id = OperatingSharedPreferences.getPrivateSharedPreferences(getApplicationContext(), "user", "session_id");
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpUtils http = new HttpUtils();
				http.send(HttpRequest.HttpMethod.GET,
						"http://203.0.113.10/api.php?map=api_member_logout&session_id=" + session_id,
						new RequestCallBack<String>() {
							@Override
							public void onLoading(long total, long current, boolean isUploading) {
							}

							@Override
							public void onStart() {
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								MemberLogout memberLogout = new Gson().fromJson(responseInfo.result, MemberLogout.class);
								// Only a parsed reply with ec "200" counts as success; a null
								// parse or any other code goes to the fail path.
								logoutHandler.sendEmptyMessage(memberLogout != null && "200".equals(memberLogout.getEc()) ? success : fail);
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								logoutHandler.sendEmptyMessage(fail);
							}
						});
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	private class LogoutHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == fail) {
				Toast.makeText(getApplicationContext(), "退出失败", Toast.LENGTH_SHORT).show();
				return;
			}
			// Clearing the whole "user" file drops the session id and every stored profile field
			// at once.
			getSharedPreferences("user", MODE_PRIVATE).edit().clear().commit();
			// Marks "refreshnewfm" with "refresh", as a login also does.
			OperatingSharedPreferences.setPrivateSharedPreferences(getApplicationContext(), "refreshnewfm", "refreshnewfm", "refresh");
			Toast.makeText(getApplicationContext(), "已退出登录", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
}
