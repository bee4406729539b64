package com.callaren.ui;

import static com.callaren.ui.ListJobTest.column;
import static com.callaren.ui.ListJobTest.rows;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;

public class OfflineJobTest extends JobTest {

	/** A failed request shows the last answer cached for its URL (MailReuqest asks with a changing time=). */
	@Test
	public void membersListShowsTheCachedRowsWhenTheServerIsGone() {
		login("zhangsan", "123456");
		ListView online = open(MailListActivity.class, "type", "commerce", "id", "1", "name", "郑州商会")
				.findViewById(R.id.refresh);
		await(() -> rows(online) == 5);
		String names = column(online, R.id.name);
		assertEquals("李四,孙七,吴九,杨帆,张三", names);

		server.stop();
		ListView offline = open(MailListActivity.class, "type", "commerce", "id", "1", "name", "郑州商会")
				.findViewById(R.id.refresh);
		await(() -> rows(offline) == 5);
		assertEquals(names, column(offline, R.id.name));
	}
}
