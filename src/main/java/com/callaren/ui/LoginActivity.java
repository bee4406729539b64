/*
 * Logs a member in. click_login checks both fields, then a background thread sends an asynchronous
 * GET, and its callback parses the JSON with Gson into MemberLoginC. The callback passes the
 * outcome to LoginDataHandler, which does all UI work: on success it stores the profile, registers
 * push tags, flags the home screen to refresh, and closes. login_json and login_result carry data
 * from the callback to the handler, so they are set before each message is sent.
 */
package com.callaren.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.tencent.android.tpush.XGPushManager;
import com.callaren.common.MemberLogin;
import com.callaren.common.MemberLoginC;
import com.callaren.util.OperatingSharedPreferences;

/**
 * 会员登录
 */
public class LoginActivity extends Activity {

	@ViewInject(R.id.back_button)
	private ImageView back_button;

	@ViewInject(R.id.name)
	private EditText name;

	@ViewInject(R.id.pwd)
	private EditText pwd;

	/**
	 * The message codes: fail is sent with no object, and success carries the MemberLogin in
	 * msg.obj.
	 */
	private static final int fail = 0x0;

	private static final int success = 0x1;

	/**
	 * Created in onCreate on the main thread, so it is bound to the main Looper and its
	 * handleMessage can safely update views and show toasts.
	 */
	private LoginDataHandler loginDataHandler;

	/**
	 * The raw response body; onSuccess sets it before posting, and the success case saves it to
	 * preferences.
	 */
	private String login_json = "";

	/**
	 * The server's error message for the failure toast; null or empty falls back to the generic
	 * text.
	 */
	private String login_result = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ViewUtils.inject(this);
		back_button.setImageResource(R.drawable.icon_back);
		loginDataHandler = new LoginDataHandler();
	}

	@OnClick(R.id.back_button)
	private void click_back_button(View v) {
		finish();
	}

	// 对查询参数进行URL编码
	private static String encodeParam(String value) {
		try {
			// Encoding keeps spaces, & or = in a name from breaking the query; for example, "a
			// b&c" becomes "a+b%26c".
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so returning the raw value is not expected to
			// happen.
			return value;
		}
	}

	@OnClick(R.id.login)
	private void click_login(View v) {
		// Both fields are trimmed, so input made only of spaces counts as empty and stops at the
		// toast.
		final String username = name.getText().toString().trim();
		final String password = pwd.getText().toString().trim();
		if ("".equals(username) || "".equals(password)) {
			Toast.makeText(getApplicationContext(), "请输入用户名和密码", Toast.LENGTH_SHORT).show();
			return;
		}
		// All UI updates go through loginDataHandler, so they run on the main thread whichever
		// thread runs the callback.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String login_url = "http://203.0.113.10/api.php?map=api_member_login&name="
						+ encodeParam(username) + "&pwd=" + encodeParam(password);
				HttpUtils http = new HttpUtils();
				http.send(HttpRequest.HttpMethod.GET, login_url,
						new RequestCallBack<String>() {
							@Override
							public void onLoading(long total, long current, boolean isUploading) {
							}

							@Override
							public void onStart() {
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								login_json = responseInfo.result;
								MemberLoginC memberLoginC = null;
								try {
									// Malformed JSON is caught here and leaves memberLoginC null,
									// which leads to the fail path.
									memberLoginC = new Gson().fromJson(login_json, MemberLoginC.class);
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Success needs all three: a parsed envelope, ec exactly "200",
								// and non-null data; ec "200" with no data still fails.
								if (memberLoginC != null && "200".equals(memberLoginC.getEc())
										&& memberLoginC.getData() != null) {
									loginDataHandler.sendMessage(loginDataHandler.obtainMessage(success, memberLoginC.getData()));
								} else {
									// When parsing failed there is no em, so the toast falls back
									// to the generic text.
									login_result = memberLoginC == null ? null : memberLoginC.getEm();
									loginDataHandler.sendEmptyMessage(fail);
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								// Clears any em left from an earlier attempt, so a network error
								// shows the generic message.
								login_result = null;
								loginDataHandler.sendEmptyMessage(fail);
							}
						});
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	private class LoginDataHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case success:
				MemberLogin member = (MemberLogin) msg.obj;
				// Each field goes into the "user" preferences; MailDetailActivity later reads
				// session_id from there.
				OperatingSharedPreferences.setPrivateSharedPreferences(getApplicationContext(), "user", "session_id", member.getSession_id());
				OperatingSharedPreferences.setPrivateSharedPreferences(getApplicationContext(), "user", "name", member.getName());
				OperatingSharedPreferences.setPrivateSharedPreferences(getApplicationContext(), "user", "url", member.getAvatar());
				OperatingSharedPreferences.setPrivateSharedPreferences(getApplicationContext(), "user", "post", member.getPost());
				OperatingSharedPreferences.setPrivateSharedPreferences(getApplicationContext(), "user", "login_json", login_json);
				// tag is null when the response had no map; the values, not the keys, are
				// registered as push tags.
				if (member.getTag() != null) {
					for (String tag : member.getTag().values()) {
						XGPushManager.setTag(getApplicationContext(), tag);
					}
				}
				// 通知首页刷新九宫格
				OperatingSharedPreferences.setPrivateSharedPreferences(getApplicationContext(), "refreshnewfm", "refreshnewfm", "refresh");
				Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
				// The toast uses the application context, so it still shows after this activity
				// closes.
				finish();
				break;
			case fail:
				// Shows the server's em when it is non-empty, otherwise the generic failure text.
				Toast.makeText(getApplicationContext(),
						login_result == null || "".equals(login_result) ? "登录失败" : login_result,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}
}
