/*
 * Lets a signed-in user change the password. The change button starts a worker thread that reads
 * the three fields, checks the new entry against the repeated one, and sends a GET request with
 * both passwords and the stored session_id. Results return through PassWordDataHandler, which is
 * created in onCreate and so runs on the main thread, where it shows a toast. The shared field
 * chang_pwd_result carries the text from the HTTP callback to the handler, and the screen closes
 * only when that text contains "成功".
 */
package com.callaren.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.callaren.common.MemberPwd;
import com.callaren.util.OperatingSharedPreferences;

public class ChangePasswordActivity extends Activity {

	@ViewInject(R.id.titleText)
	private TextView title;

	@ViewInject(R.id.back_button)
	private ImageView back_button;

	@ViewInject(R.id.change)
	private Button change;

	@ViewInject(R.id.new_pwd)
	private EditText new_pwd;

	@ViewInject(R.id.old_pwd)
	private EditText old_pwd;

	@ViewInject(R.id.again_pwd)
	private EditText again_pwd;

	/**
	 * Written by the HTTP callbacks just before they post a success message, then read by the
	 * handler.
	 */
	private String chang_pwd_result = "";

	private PassWordDataHandler passWordDataHandler;

	/**
	 * fail means the local check rejected the input; success means chang_pwd_result now holds text
	 * to show, from either a server reply or a network failure.
	 */
	private static final int fail = 0x0;

	private static final int success = 0x1;

	private String newpwd = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		ViewUtils.inject(this);
		title.setText(getResources().getString(R.string.chang_password)
				.toString());
		back_button.setImageResource(R.drawable.icon_back);
		passWordDataHandler = new PassWordDataHandler();

	}

	@OnClick(R.id.back_button)
	private void click_back_button(View v) {
		finish();
	}

	// 对查询参数进行URL编码
	private static String encodeParam(String value) {
		// UTF-8 is always supported on Java platforms, so the fallback that returns the raw value
		// is not expected to run.
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	@OnClick(R.id.change)
	private void click_change(View v) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				newpwd = new_pwd.getText().toString().trim();
				String oldpwd = old_pwd.getText().toString().trim();
				String againpwd = again_pwd.getText().toString().trim();

				String session_id = OperatingSharedPreferences
						.getPrivateSharedPreferences(getApplicationContext(),
								"user", "session_id");
				// Both new fields must be non-empty and equal; the old password is not checked
				// here, so an empty one is still sent. Example: "abc"/"abc" sends the request,
				// while "abc"/"abd" or ""/"" posts fail.
				if (!"".equals(newpwd) && !"".equals(againpwd) && newpwd != null
						&& againpwd != null && againpwd.equals(newpwd)) {
					String password_url = "http://203.0.113.10/api.php?map=api_member_pwd&npwd="
							+ encodeParam(newpwd)
							+ "&pwd="
							+ encodeParam(oldpwd)
							+ "&session_id=" + session_id;

					HttpUtils http = new HttpUtils();
					http.send(HttpRequest.HttpMethod.GET, password_url,
							new RequestCallBack<String>() {
								@Override
								public void onLoading(long total, long current,
										boolean isUploading) {
								}

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									String result = responseInfo.result;

									Gson gson = new Gson();
									// The reply is JSON. An ec of "200" takes the data text, and
									// any other ec takes the em text, as the message.
									MemberPwd memberPwd = gson.fromJson(result,
											MemberPwd.class);
									if ("200".equals(memberPwd.getEc())) {
										chang_pwd_result = memberPwd.getData();
									} else {
										chang_pwd_result = memberPwd.getEm();
									}

									Message mes = new Message();
									mes.what = success;
									passWordDataHandler.sendMessage(mes);
								}

								@Override
								public void onStart() {
								}

								@Override
								public void onFailure(HttpException error,
										String msg) {
									// A network failure also posts success, since success here
									// only means "show chang_pwd_result". This fixed text does not
									// contain "成功", so the screen stays open.
									chang_pwd_result = "修改失败";
									Message mes = new Message();
									mes.what = success;
									passWordDataHandler.sendMessage(mes);
								}
							});
				} else {
					Message mes = new Message();
					mes.what = fail;
					passWordDataHandler.sendMessage(mes);
				}

			}
		}).start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@SuppressLint("HandlerLeak")
	private class PassWordDataHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case fail:
				// A duration of 0 equals Toast.LENGTH_SHORT. This toast is shown for empty entries
				// as well as mismatched ones.
				Toast.makeText(getApplicationContext(), "两次密码输入必须相同", 0)
						.show();
				break;
			case success:
				Toast.makeText(getApplicationContext(), chang_pwd_result, 0)
						.show();
				// Closes only when the message contains "成功", then plays the slide animation for
				// the exit.
				if (!"".equals(chang_pwd_result) && chang_pwd_result != null
						&& chang_pwd_result.contains("成功")) {
					ChangePasswordActivity.this.finish();
					overridePendingTransition(R.anim.slide_left_in,
							R.anim.slide_right_out);
				}
				break;
			default:
				break;
			}
		}
	}
}
