/*
 * Drives the app's paged list screens against the test server. For each list it checks the first
 * page, the next page fetched on scrolling to the end, the point where no more pages arrive, and
 * the detail screen that a tapped row opens. The static helpers read data rows out of a ListView
 * by building each row from its adapter, and the other tests of this package import rows and
 * column. Each test polls with await while answers are handled on the main looper, so a row count
 * is checked only after the expected page has landed.
 */
package com.callaren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowInstrumentation;

public class ListTest extends ServerTest {

	// ---- list helpers (shared with the other tests of this package)

	/** Data rows, without header and footer views. */
	static int rows(ListView list) {
		// A list with no adapter yet counts as empty, so await can poll before the first answer
		// arrives. With one header and one footer view, an adapter count of 12 gives 10 rows.
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static View row(ListView list, int position) {
		// Builds a fresh row view with nothing to recycle, so the adapter's data is read even for
		// a row that is off screen. The position is an adapter position, so header views count
		// too.
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View view, int id) {
		// If the view holds no TextView with that id, findViewById gives null and the call fails
		// with an exception.
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The text of view id in each data row. */
	static String column(ListView list, int id) {
		StringBuilder sb = new StringBuilder();
		// A comma goes before every value but the first, so three rows give "a,b,c". Callers
		// compare a substring prefix so that only the first few names are checked.
		for (int i = 0; i < rows(list); i++) {
			sb.append(i == 0 ? "" : ",").append(text(row(list, i), id));
		}
		return sb.toString();
	}

	static void click(ListView list, int position) {
		// Passes the adapter's own item id, so the list's click listener receives what a real tap
		// would send.
		list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
	}

	/** Shows the last row, as a user scrolling down does (the list asks for the next page then). */
	static void scrollToEnd(ListView list) {
		// count - 1 is the last adapter position, which includes any footer, and showing it makes
		// the list ask for its next page. later(20) then runs 20 ms of the looper clock so that
		// request gets posted.
		list.setSelection(list.getAdapter().getCount() - 1);
		later(20);
	}

	static Intent started(Activity activity, Class<?> type) {
		// next consumes the intent, so a second call sees the activity started after this one. If
		// nothing was started, the null intent fails here with a NullPointerException rather than
		// an assertion.
		Intent intent = next(activity);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	// ---- lists

	@Test
	public void elitesPageOnAndOpenTheElitePage() {
		BusinessmanListActivity activity = open(BusinessmanListActivity.class);
		ListView list = activity.findViewById(R.id.refresh);
		// The first page holds 10 rows; after scrolling, a second page of 10 brings the total to
		// 20.
		await(() -> rows(list) == 10);
		// Ten characters of the joined names cover three names of 3, 3 and 2 characters plus the
		// two commas between them.
		assertEquals("王建国,李红梅,张伟", column(list, R.id.name).substring(0, 10));
		scrollToEnd(list);
		await(() -> rows(list) == 20);
		// Row 10 is the first row of the second page, which shows the page was appended rather
		// than replacing the first.
		assertEquals("郑宏伟", text(row(list, 10), R.id.name));
		click(list, 1);
		Intent intent = started(activity, BusinessmanDetailActivity.class);
		WebView web = open(BusinessmanDetailActivity.class, intent).findViewById(R.id.detail);
		// Tapping row 1 opens the elite detail for id 2, and its WebView loads that page by URL
		// rather than as data.
		assertEquals("http://203.0.113.10/businessman/businessman/id/2", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void brandsOpenTheBrandsPage() {
		BrandListActivity activity = open(BrandListActivity.class);
		ListView list = activity.findViewById(R.id.refresh);
		await(() -> rows(list) == 10);
		assertEquals("中原面粉,龙门文创,信阳毛尖", column(list, R.id.name).substring(0, 14));
		click(list, 2);
		Intent intent = started(activity, NewsDetailActivity.class);
		// Brand details open in the news detail screen with type 8 and the row's name as title.
		// That screen fills its WebView with data only after its own answer arrives, hence the
		// await.
		assertEquals("8", intent.getStringExtra("type"));
		assertEquals("信阳毛尖", intent.getStringExtra("title"));
		WebView web = open(NewsDetailActivity.class, intent).findViewById(R.id.detail);
		await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("信阳毛尖"));
	}

	@Test
	public void goodsPageOnAndOpenTheGoodsPage() {
		CommodityListActivity activity = open(CommodityListActivity.class);
		ListView list = activity.findViewById(R.id.refresh);
		await(() -> rows(list) == 10);
		assertEquals("怀山药礼盒", text(row(list, 0), R.id.name));
		scrollToEnd(list);
		// The goods list ends at 12 rows, so its second page holds only two.
		await(() -> rows(list) == 12);
		assertEquals("牡丹花茶", text(row(list, 11), R.id.name));
		click(list, 0);
		Intent intent = started(activity, NewsDetailActivity.class);
		assertEquals("7", intent.getStringExtra("type"));
		NewsDetailActivity detail = open(NewsDetailActivity.class, intent);
		// Type 7 makes the news detail screen show the shop detail title in its top bar.
		assertEquals(detail.getString(R.string.shop_detail), text(detail.getWindow().getDecorView(), R.id.titleText));
		WebView web = detail.findViewById(R.id.detail);
		await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("怀山药礼盒"));
	}

	@Test
	public void businessTabPagesOnAndOpensTheProjectPage() {
		// a user taps: in touch mode the list keeps no selection that would scroll it to its footer
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		MainActivity main = open(MainActivity.class);
		MainActivity._business.performClick();
		later(20);
		ListView list = main.getSupportFragmentManager().findFragmentById(R.id.main_frame)
				.getView().findViewById(R.id.refresh);
		await(() -> rows(list) == 10);
		assertEquals("航空港智慧物流园", text(row(list, 0), R.id.title));
		scrollToEnd(list);
		await(() -> rows(list) == 12);
		// Position 11 is the last row of the second page, and it opens the project with id 12.
		click(list, 11);
		Intent intent = started(main, BusinessmanDetailActivity.class);
		WebView web = open(BusinessmanDetailActivity.class, intent).findViewById(R.id.detail);
		assertEquals("http://203.0.113.10/project/getInfo/id/12", shadowOf(web).getLastLoadedUrl());
	}

	/** A list stops asking after its last page: brands end at 12 (2 pages), elites at 24 (3 pages). */
	@Test
	public void listsStopAfterTheirLastPage() {
		ListView brands = open(BrandListActivity.class).findViewById(R.id.refresh);
		await(() -> rows(brands) == 10);
		scrollToEnd(brands);
		await(() -> rows(brands) == 12);
		scrollToEnd(brands);
		ListView elites = open(BusinessmanListActivity.class).findViewById(R.id.refresh);
		// Waits for each page of the elites (10, then 20, then 24 rows) and scrolls to the end
		// after each one, so a fourth request would be sent if the list did not stop.
		for (int n : new int[] {10, 20, 24}) {
			await(() -> rows(elites) == n);
			scrollToEnd(elites);
		}
		// a page asked by the scrolls above would have answered before this new list's first page
		ListView goods = open(CommodityListActivity.class).findViewById(R.id.refresh);
		await(() -> rows(goods) == 10);
		// Both earlier lists still hold exactly their last page's rows after the goods list's
		// first page arrives.
		assertEquals(12, rows(brands));
		assertEquals("西峡香菇", text(row(brands, 11), R.id.name));
		assertEquals(24, rows(elites));
		assertEquals("曹颖", text(row(elites, 23), R.id.name));
	}
}
