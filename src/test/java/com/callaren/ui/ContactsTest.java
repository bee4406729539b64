/*
 * Robolectric tests of the contacts tab, the member list and detail pages, and name search,
 * against the ServerTest server. They follow the intents each screen starts and check the extras
 * that MailListActivity and MailDetailActivity read. They then open the next activity from the
 * recorded intent.
 */
package com.callaren.ui;

import static com.callaren.ui.ListTest.click;
import static com.callaren.ui.ListTest.column;
import static com.callaren.ui.ListTest.rows;
import static com.callaren.ui.ListTest.started;
import static com.callaren.ui.ListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class ContactsTest extends ServerTest {

	@Test
	public void mailTabListsTheMembersGroupsAndTheirMembers() {
		login("zhangsan", "123456");
		MainActivity main = open(MainActivity.class);
		MainActivity._mail.performClick();
		later(20);
		View tab = main.getSupportFragmentManager().findFragmentById(R.id.main_frame).getView();
		ListView industries = tab.findViewById(R.id.industry_list);
		ListView chambers = tab.findViewById(R.id.commerce_list);
		// The lists fill asynchronously, so the test waits for the expected row counts.
		await(() -> rows(industries) == 1 && rows(chambers) == 2);
		assertEquals("信息技术", column(industries, R.id.industry_title));
		assertEquals("郑州商会,洛阳商会", column(chambers, R.id.industry_title));

		click(chambers, 1);
		Intent chamber = started(main, MailListActivity.class);
		// Chambers are sent as type "commerce" and industries as "trade"; the id and name come
		// from the tapped row.
		assertEquals("commerce", chamber.getStringExtra("type"));
		assertEquals("2", chamber.getStringExtra("id"));
		assertEquals("洛阳商会", chamber.getStringExtra("name"));

		click(industries, 0);
		Intent industry = started(main, MailListActivity.class);
		assertEquals("trade", industry.getStringExtra("type"));
		MailListActivity members = open(MailListActivity.class, industry);
		assertEquals("信息技术", ((TextView) members.findViewById(R.id.titleText)).getText().toString());
		ListView list = members.findViewById(R.id.refresh);
		await(() -> rows(list) == 3);
		assertEquals("陈静,孙七,张三", column(list, R.id.name));

		click(list, 1);
		Intent member = started(members, MailDetailActivity.class);
		// The id comes from the hidden id TextView in the tapped row, which is where
		// MailListActivity reads it.
		assertEquals("5", member.getStringExtra("id"));
		MailDetailActivity detail = open(MailDetailActivity.class, member);
		assertEquals("孙七", ((TextView) detail.findViewById(R.id.titleText)).getText().toString());
		String url = shadowOf((WebView) detail.findViewById(R.id.detail)).getLastLoadedUrl();
		// The detail URL must carry the member id and a non-empty session id, since the test
		// logged in first.
		assertTrue(url, url.contains("map=api_member_detail&id=5&session_id=") && !url.endsWith("="));

		// The search button on the contacts tab opens SearchActivity.
		tab.findViewById(R.id.mail_search).performClick();
		started(main, SearchActivity.class);
	}

	@Test
	public void searchNeedsANameAndOpensTheFoundMember() throws IOException {
		SearchActivity search = open(SearchActivity.class);
		// An empty name shows a toast and starts nothing.
		search.findViewById(R.id.go_search).performClick();
		assertEquals("请输入姓名", toast());
		assertNull(next(search));

		((TextView) search.findViewById(R.id.search_name)).setText("张");
		search.findViewById(R.id.go_search).performClick();
		Intent intent = started(search, SearchResultActivity.class);
		SearchResultActivity result = open(SearchResultActivity.class, intent);
		ListView list = result.findViewById(R.id.refresh);
		await(() -> rows(list) == 1);
		assertEquals("张三", text(ListTest.row(list, 0), R.id.name));

		// A search result row opens the detail page with that member's id and name.
		click(list, 0);
		Intent member = started(result, MailDetailActivity.class);
		assertEquals("1", member.getStringExtra("id"));
		assertEquals("张三", member.getStringExtra("name"));

		// the typed values travel encoded, so an industry with & in its name is asked for whole
		AtomicReference<String> asked = new AtomicReference<>();
		// Records the raw query that the next search sends.
		serve(query -> {
			asked.set(query);
			return null;
		});
		((TextView) search.findViewById(R.id.search_name)).setText("李");
		((TextView) search.findViewById(R.id.search_business)).setText("食品&饮料");
		search.findViewById(R.id.go_search).performClick();
		open(SearchResultActivity.class, started(search, SearchResultActivity.class));
		await(() -> asked.get() != null);
		// The encoded industry sits between the trade and commerce parameters, so the & inside it
		// did not split the value.
		assertTrue(asked.get(), asked.get().contains("&trade=" + URLEncoder.encode("食品&饮料", "UTF-8") + "&commerce="));
	}
}
