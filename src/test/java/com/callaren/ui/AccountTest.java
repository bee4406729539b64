/*
 * Robolectric tests of the account flows against the local test server from ServerTest: login and
 * logout, password change, and the two user detail pages. Each test drives real activities through
 * their views. It then checks the toasts, the "user" preferences the app writes and, through
 * serverAnswer, whether the server still accepts the session.
 */
package com.callaren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.callaren.util.OperatingSharedPreferences;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AccountTest extends ServerTest {

	/**
	 * Reads a field the app stored in the "user" preferences; a missing field comes back as "".
	 */
	private static String user(String key) {
		return OperatingSharedPreferences.getPrivateSharedPreferences(RuntimeEnvironment.getApplication(), "user", key);
	}

	/**
	 * Calls the server directly, bypassing the app, to see whether a session is still accepted.
	 */
	private String serverAnswer(String query) throws Exception {
		try (InputStream in = new URL("http://127.0.0.1:" + server.port() + "/api.php?" + query).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void loginStoresTheSessionAndLogoutEndsIt() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		((EditText) login.findViewById(R.id.name)).setText("zhangsan");
		((EditText) login.findViewById(R.id.pwd)).setText("wrong");
		// A wrong password must leave the activity open and store no session.
		login.findViewById(R.id.login).performClick();
		await(() -> "用户名或密码错误".equals(toast()));
		assertFalse(login.isFinishing());
		assertEquals("", user("session_id"));

		login("zhangsan", "123456");
		String session = user("session_id");
		assertNotEquals("", session);
		assertEquals("张三", user("name"));
		assertEquals("会长", user("post"));
		assertEquals("http://203.0.113.10/files/avatar1.png", user("url"));
		assertTrue(user("login_json").contains(session));
		assertEquals("refresh", OperatingSharedPreferences.getPrivateSharedPreferences(
				RuntimeEnvironment.getApplication(), "refreshnewfm", "refreshnewfm"));
		// The server answers "200" for the fresh session and, after the logout below, "401".
		assertTrue(serverAnswer("map=api_member_service&session_id=" + session).contains("\"200\""));

		MyAccountActivity account = open(MyAccountActivity.class);
		account.findViewById(R.id.logout).performClick();
		// Logout finishes only on its success path, so reaching isFinishing shows that the server
		// replied with ec "200".
		await(account::isFinishing);
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
				.getAll().isEmpty());
		assertTrue(serverAnswer("map=api_member_service&session_id=" + session).contains("\"401\""));
	}

	private static ChangePasswordActivity change(String oldPwd, String newPwd, String again) {
		ChangePasswordActivity change = open(ChangePasswordActivity.class);
		((EditText) change.findViewById(R.id.old_pwd)).setText(oldPwd);
		((EditText) change.findViewById(R.id.new_pwd)).setText(newPwd);
		((EditText) change.findViewById(R.id.again_pwd)).setText(again);
		change.findViewById(R.id.change).performClick();
		return change;
	}

	@Test
	public void changePasswordChecksBothEntriesAndTheOldPassword() {
		login("zhangsan", "123456");
		// Mismatched new entries are refused with their own toast.
		change("123456", "654321", "654322");
		await(() -> "两次密码输入必须相同".equals(toast()));

		ChangePasswordActivity wrongOld = change("111111", "654321", "654321");
		await(() -> "原密码错误".equals(toast()));
		assertFalse(wrongOld.isFinishing());

		// Only a full success finishes the activity.
		ChangePasswordActivity ok = change("123456", "654321", "654321");
		await(ok::isFinishing);
		assertEquals("修改密码成功", toast());

		// Logging in again with the new password must work and must yield a new session id.
		String oldSession = user("session_id");
		login("zhangsan", "654321");
		assertNotEquals(oldSession, user("session_id"));
	}

	@Test
	public void userPagesLoadTheMembersDetailOrTheApplication() {
		login("zhangsan", "123456");
		// Type "user" loads the member detail page with the stored session; an empty type shows
		// the account application page.
		UserDetailActivity mine = open(UserDetailActivity.class, "type", "user");
		assertEquals("账户详情", ((TextView) mine.findViewById(R.id.titleText)).getText().toString());
		assertEquals("http://203.0.113.10/api.php?map=api_member_detail&session_id=" + user("session_id"),
				shadowOf((WebView) mine.findViewById(R.id.detail)).getLastLoadedUrl());

		UserDetailActivity apply = open(UserDetailActivity.class, "type", "");
		assertEquals("账号申请", ((TextView) apply.findViewById(R.id.titleText)).getText().toString());
		assertEquals("http://apply.example/member/apply",
				shadowOf((WebView) apply.findViewById(R.id.detail)).getLastLoadedUrl());
	}
}
