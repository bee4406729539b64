/*
 * Checks the lists when the server fails: a cached answer stands in for an unreachable server, and
 * an answer that is not JSON leaves every list empty. rows and column come from ListTest, and
 * shown and mainIntent from MainTest.
 */
package com.callaren.ui;

import static com.callaren.ui.ListTest.column;
import static com.callaren.ui.ListTest.rows;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class OfflineTest extends ServerTest {

	/** A failed request shows the last answer cached for its URL (MailReuqest asks with a changing time=). */
	@Test
	public void membersListShowsTheCachedRowsWhenTheServerIsGone() {
		login("zhangsan", "123456");
		ListView online = open(MailListActivity.class, "type", "commerce", "id", "1", "name", "郑州商会")
				.findViewById(R.id.refresh);
		await(() -> rows(online) == 5);
		String names = column(online, R.id.name);
		assertEquals("李四,孙七,吴九,杨帆,张三", names);

		// With the server stopped, the second screen's requests fail, so its rows can only come
		// from the cache.
		server.stop();
		ListView offline = open(MailListActivity.class, "type", "commerce", "id", "1", "name", "郑州商会")
				.findViewById(R.id.refresh);
		await(() -> rows(offline) == 5);
		assertEquals(names, column(offline, R.id.name));
	}

	/** An answer that is not the JSON asked for leaves each list empty: from the server, then from the cache. */
	@Test
	public void listsStayEmptyOnAnAnswerTheyCannotRead() throws IOException {
		login("zhangsan", "123456");
		// Taken before serve replaces the server, so the slides come from real answers.
		Intent home = MainTest.mainIntent();
		AtomicInteger answered = serve(query -> "<html><body>502 Bad Gateway</body></html>");
		for (boolean cached : new boolean[] {false, true}) {
			if (cached) {
				// The second pass leaves no server at all, so each list falls back to what the
				// first pass cached from the HTML answers.
				other.stop(0);
			}
			List<ListView> lists = new ArrayList<>();
			lists.add(open(BrandListActivity.class).findViewById(R.id.refresh));
			lists.add(open(BusinessmanListActivity.class).findViewById(R.id.refresh));
			lists.add(open(CommodityListActivity.class).findViewById(R.id.refresh));
			lists.add(open(AnnouncementOrExersicListActivity.class, "type", "2").findViewById(R.id.refresh));
			lists.add(open(MailListActivity.class, "type", "commerce", "id", "1", "name", "郑州商会")
					.findViewById(R.id.refresh));
			lists.add(open(SearchResultActivity.class, "name", "张", "trade", "", "commerce", "")
					.findViewById(R.id.refresh));
			MainActivity main = open(MainActivity.class, home);
			MainActivity._mail.performClick();
			later(20);
			View mail = MainTest.shown(main);
			lists.add(mail.findViewById(R.id.industry_list));
			lists.add(mail.findViewById(R.id.commerce_list));
			MainActivity._business.performClick();
			later(20);
			lists.add(MainTest.shown(main).findViewById(R.id.refresh));

			// There are nine lists. The first pass waits for at least one answered request per
			// list; the second waits for none, since nothing answers.
			int asked = cached ? 0 : lists.size();
			await(() -> answered.get() >= asked);
			// Then idles the looper for another half second of wall time, so a late answer would
			// have filled a list before the check.
			long end = System.currentTimeMillis() + 500;
			await(() -> System.currentTimeMillis() > end);
			for (ListView list : lists) {
				assertEquals(0, rows(list));
			}
		}
	}
}
