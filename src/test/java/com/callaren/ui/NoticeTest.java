/*
 * Checks the announcement list and detail screens. Opening the list deletes the stored push rows
 * of its type, pages the server's notices and opens a detail for a tapped row. On the detail
 * screen, the status button marks an unread announcement read for a logged-in user and ignores
 * taps on an ended exercise. Push rows are written straight into the push database first, and
 * statusButton opens a detail and waits for the button's text from the server.
 */
package com.callaren.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.callaren.common.Push;
import com.king.refresh.widget.PageAndRefreshListView;
import com.zenrara.database.service.DBSevice;
import com.zenrara.database.service.PushDBSevice;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NoticeTest extends ServerTest {

	private static Push push(String tid, String type) {
		Push p = new Push();
		p.setTid(tid);
		p.setType(type);
		return p;
	}

	@Test
	public void announcementListClearsItsPushRowsAndPagesTheServersNotices() {
		DBSevice pushes = new PushDBSevice(RuntimeEnvironment.getApplication());
		pushes.save(push("1", "2"), null);
		pushes.save(push("2", "2"), null);
		pushes.save(push("12", "1"), null);

		AnnouncementOrExersicListActivity list = open(AnnouncementOrExersicListActivity.class, "type", "2");
		// Only the type-2 rows were removed; the type-1 row saved alongside them survives.
		assertEquals(0, pushes.count(Push.class, "type", "2"));
		assertEquals(1, pushes.count(Push.class, "type", "1"));
		assertEquals("公告", ((TextView) list.findViewById(R.id.titleText)).getText().toString());

		PageAndRefreshListView lv = (PageAndRefreshListView) list.findViewById(R.id.refresh);
		ListAdapter adapter = lv.getAdapter();
		await(() -> adapter.getCount() >= 10);
		View first = adapter.getView(0, null, lv);
		assertEquals("关于召开理事会议的通知", ((TextView) first.findViewById(R.id.title)).getText().toString());

		lv.setSelection(adapter.getCount() - 1);
		// Selecting the last entry fetches a second page holding one notice, which makes 11.
		await(() -> adapter.getCount() == 11);
		assertEquals("年中工作总结通知",
				((TextView) adapter.getView(10, null, lv).findViewById(R.id.title)).getText().toString());

		lv.performItemClick(first, 0, 0);
		Intent detail = next(list);
		assertEquals(AnnouncementOrExersicDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The first row passes id 1 and the list's type 2 to the detail screen.
		assertEquals("1", detail.getStringExtra("id"));
		assertEquals("2", detail.getStringExtra("type"));
	}

	private static Button statusButton(String id, String type) {
		AnnouncementOrExersicDetailActivity detail = open(AnnouncementOrExersicDetailActivity.class, "id", id,
				"type", type);
		Button button = (Button) detail.findViewById(R.id.is_read);
		// The button starts with no text and gets it only when the detail's answer arrives.
		await(() -> button.getText().length() > 0);
		return button;
	}

	@Test
	public void unreadAnnouncementIsMarkedReadAndEndedExerciseIgnoresTaps() {
		login("zhangsan", "123456");
		String notRead = RuntimeEnvironment.getApplication().getString(R.string.not_read);
		String read = RuntimeEnvironment.getApplication().getString(R.string.is_read);

		// not id 1: the join-read URL also carries a fixed id=1 before the real one
		Button button = statusButton("3", "2");
		assertEquals(notRead, button.getText().toString());
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		await(() -> read.equals(button.getText().toString()));

		// A new detail for id 3 shows it as read, while id 1 stays unread, so the mark is kept per
		// id.
		assertEquals(read, statusButton("3", "2").getText().toString());
		assertEquals(notRead, statusButton("1", "2").getText().toString());

		Button ended = statusButton("15", "1");
		assertEquals("已结束", ended.getText().toString());
		ended.performClick();
		// Runs a second of looper time so that any answer to the tap would have arrived before the
		// text is checked again.
		later(1000);
		assertEquals("已结束", ended.getText().toString());
	}
}
