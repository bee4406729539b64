/*
 * Checks the secretariat tab's marks. Unread counts from stored push rows appear as badges, the
 * message list shows only to a logged-in user, and a pushed notice is kept in the push database
 * and flags the tab red. save writes rows straight into the database, and push sends the broadcast
 * that the app's push receiver listens for.
 */
package com.callaren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callaren.common.Push;
import com.callaren.util.OperatingSharedPreferences;
import com.readystatesoftware.viewbadger.BadgeView;
import com.zenrara.database.service.PushDBSevice;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class SecTest extends ServerTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/** The text of the badge shown over the view, or null when none shows. */
	static String badge(View page, int target) {
		// A badge sits beside its target in the target's parent, so the target's siblings are
		// searched and the first visible BadgeView wins.
		ViewGroup holder = (ViewGroup) page.findViewById(target).getParent();
		for (int i = 0; i < holder.getChildCount(); i++) {
			View child = holder.getChildAt(i);
			if (child instanceof BadgeView && child.getVisibility() == View.VISIBLE) {
				return ((TextView) child).getText().toString();
			}
		}
		return null;
	}

	private void save(String type, String tid) {
		Push push = new Push();
		push.setType(type);
		push.setTid(tid);
		new PushDBSevice(app).save(push, null);
	}

	private void push(String content) {
		// Sent to the app's own package with the payload in the custom_content extra; later(0)
		// then lets the receiver run on the main looper.
		app.sendBroadcast(new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE")
				.setPackage(app.getPackageName()).putExtra("custom_content", content));
		later(0);
	}

	@Test
	public void secTabCountsUnreadNoticesAndShowsMessagesWhenLoggedIn() {
		save("1", "12");
		save("1", "13");
		save("2", "1");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity._sec.performClick();
		later(0);
		View sec = MainTest.shown(controller.get());
		// The two type-1 rows count on the exercise badge and the one type-2 row on the article
		// badge.
		assertEquals("2", badge(sec, R.id.exercise_pics));
		assertEquals("1", badge(sec, R.id.article_pics));
		assertEquals(View.GONE, sec.findViewById(R.id.rong_list).getVisibility());

		// Pausing before logging in and resuming afterwards shows that the message list's
		// visibility is set again on resume.
		controller.pause();
		login("zhangsan", "123456");
		controller.resume();
		assertEquals(View.VISIBLE, sec.findViewById(R.id.rong_list).getVisibility());
	}

	@Test
	public void pushedNoticeIsKeptAndMarksTheSecTab() {
		// a push without an id, or not JSON, is dropped
		push("{\"type\":\"2\"}");
		push("not json");
		assertEquals(0, new PushDBSevice(app).count(Push.class, "type", "2"));
		assertEquals("", OperatingSharedPreferences.getPrivateSharedPreferences(app, "push", "red"));

		// A type-2 push with an id is stored under that id and type and sets the push flag to
		// "red".
		push("{\"type\":\"2\",\"id\":\"3\"}");
		assertNotNull(new PushDBSevice(app).findFirst("3", "2", Push.class));
		assertEquals("red", OperatingSharedPreferences.getPrivateSharedPreferences(app, "push", "red"));

		MainActivity main = open(MainActivity.class);
		assertTrue(MainTest.icon(MainActivity._sec, R.drawable.icon_f_xms_red));
		MainActivity._sec.performClick();
		later(0);
		View sec = MainTest.shown(main);
		assertEquals("1", badge(sec, R.id.article_pics));
		// No type-1 row exists, so the exercise badge shows nothing.
		assertEquals(null, badge(sec, R.id.exercise_pics));
	}
}
