/*
 * Checks the main screen. Each bottom tab must show its page with its title and mark its button by
 * text colour and icon. The home page must show the carousel and route its grid cells, and the
 * screen must rebuild its tabs after being re-created. Helpers find the one visible page in the
 * main frame, read grid cells and compare a tab's top icon; the other tests reuse shown, icon and
 * mainIntent. The static tab buttons on MainActivity are clicked directly, and later(0) runs the
 * page change each click posts before the page is read.
 */
package com.callaren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.callaren.common.IndexSlide;
import com.callaren.util.OperatingSharedPreferences;

import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class MainTest extends ServerTest {

	/** MainActivity as StartActivity opens it, with the server's slides. */
	static Intent mainIntent() {
		StartActivity start = open(StartActivity.class);
		// Each pass runs 100 ms of looper clock, so the start screen's delay elapses until it
		// starts the next activity. The intent popped afterwards carries the server's slides as
		// the "listobj" extra.
		await(() -> {
			later(100);
			return shadowOf(start).peekNextStartedActivity() != null;
		});
		return next(start);
	}

	/** The page of the tab on show. */
	static View shown(MainActivity main) {
		ViewGroup frame = (ViewGroup) main.findViewById(R.id.main_frame);
		View page = null;
		// At most one child of the frame may be visible, which the loop asserts; the result is
		// null when none is.
		for (int i = 0; i < frame.getChildCount(); i++) {
			if (frame.getChildAt(i).getVisibility() == View.VISIBLE) {
				assertTrue(page == null);
				page = frame.getChildAt(i);
			}
		}
		return page;
	}

	static String titleOf(View page) {
		return ((TextView) page.findViewById(R.id.titleText)).getText().toString();
	}

	static View cell(GridView grid, int position) {
		return grid.getAdapter().getView(position, null, grid);
	}

	static String title(GridView grid, int position) {
		return ((TextView) cell(grid, position).findViewById(R.id.ItemTitle)).getText().toString();
	}

	static boolean icon(RadioButton tab, int drawable) {
		// Index 1 of the compound drawables is the top one. Comparing constant states matches the
		// same resource even though each getDrawable call returns a new Drawable.
		Drawable top = tab.getCompoundDrawables()[1];
		return top.getConstantState().equals(tab.getResources().getDrawable(drawable).getConstantState());
	}

	@Test
	public void eachTabShowsItsFragmentAndIsMarked() {
		// Setting the push flag to "red" makes the secretariat tab show its red icon whenever
		// another tab is selected.
		OperatingSharedPreferences.setPrivateSharedPreferences(RuntimeEnvironment.getApplication(), "push", "red", "red");
		MainActivity main = open(MainActivity.class);
		View home = shown(main);
		RadioButton[] tabs = { MainActivity._home, MainActivity._mail, MainActivity._sec, MainActivity._business, MainActivity._box };
		String[] titles = { "掌上豫商", "通讯录", "秘书处", "商机", "百宝箱" };
		int topBg = main.getResources().getColor(R.color.top_bg);
		int black = main.getResources().getColor(R.color.black);
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].performClick();
			later(0);
			assertEquals(titles[i], titleOf(shown(main)));
			for (RadioButton tab : tabs) {
				// The selected tab's text takes the top bar colour, and every other tab is black.
				assertEquals(tab == tabs[i] ? topBg : black, tab.getCurrentTextColor());
			}
			// Tab index 2 is sec and index 0 is home. Each shows its lit icon only while selected,
			// otherwise its red or plain one.
			assertTrue(icon(MainActivity._sec, i == 2 ? R.drawable.icon_f_xms_l : R.drawable.icon_f_xms_red));
			assertTrue(icon(MainActivity._home, i == 0 ? R.drawable.icon_f_home_l : R.drawable.icon_f_home_h));
		}
		// back on home (its answers in), the carousel still holds the four slides, not them twice
		await(() -> ((GridView) home.findViewById(R.id.index_brand)).getAdapter() != null
				&& ((GridView) home.findViewById(R.id.index_businessman)).getAdapter() != null
				&& ((ViewPager) home.findViewById(R.id.myvp)).getAdapter() != null);
		MainActivity._home.performClick();
		later(0);
		ViewPager pager = (ViewPager) shown(main).findViewById(R.id.myvp);
		await(() -> pager.getAdapter() != null);
		assertEquals(4, pager.getAdapter().getCount());
	}

	@Test
	public void homeShowsTheSlidesAndRoutesTheGrid() {
		// The intent already carries the slides, so the pager is filled at once without an await.
		Intent intent = mainIntent();
		@SuppressWarnings("unchecked")
		List<IndexSlide> slides = (List<IndexSlide>) intent.getSerializableExtra("listobj");
		MainActivity main = open(MainActivity.class, intent);
		View home = shown(main);
		ViewPager pager = (ViewPager) home.findViewById(R.id.myvp);
		assertEquals(4, pager.getAdapter().getCount());

		GridView grid = (GridView) home.findViewById(R.id.index_businessman);
		// Cell 1 of the elite grid opens the elite list, while cell 6 only shows a toast. The id
		// passed here equals the position.
		grid.performItemClick(cell(grid, 1), 1, 1);
		assertEquals(BusinessmanListActivity.class.getName(), next(main).getComponent().getClassName());
		grid.performItemClick(cell(grid, 6), 6, 6);
		assertEquals("敬请期待", toast());

		// the slide of type 3 opens its news
		int news = 0;
		// Finds the first slide of type 3. Without such a slide the index runs past the end and
		// get throws.
		while (!"3".equals(slides.get(news).getType())) {
			news++;
		}
		pager.setCurrentItem(news, false);
		later(0);
		View page = null;
		// Pager children need not follow slide order, so the page is found by a view with id 2
		// whose trimmed text equals the slide's title. The view with id 1 on that page takes the
		// click.
		for (int i = 0; i < pager.getChildCount(); i++) {
			TextView caption = (TextView) pager.getChildAt(i).findViewById(2);
			if (caption != null && caption.getText().toString().trim().equals(slides.get(news).getTitle())) {
				page = pager.getChildAt(i);
			}
		}
		page.findViewById(1).performClick();
		Intent detail = next(main);
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("3", detail.getStringExtra("type"));
		// The news screen opened gets type 3 and the slide's extratype as its id.
		assertEquals(slides.get(news).getExtratype(), detail.getStringExtra("id"));

		// Cell 0 switches to the address book tab rather than starting an activity.
		grid.performItemClick(cell(grid, 0), 0, 0);
		later(0);
		assertTrue(MainActivity._mail.isChecked());
		assertEquals("通讯录", titleOf(shown(main)));
	}

	/** Re-created (the screen turned, the process restored), the main screen rebuilds its tabs and shows one. */
	@Test
	public void mainScreenComesBackWhenRecreated() {
		// Runs once with an empty intent and once with the start screen's intent carrying slides,
		// so both ways the home page can get its carousel are re-created.
		for (Intent intent : new Intent[] { new Intent(), mainIntent() }) {
			ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
			MainActivity._box.performClick();
			later(0);
			// recreate destroys and rebuilds the activity, so the page must be read from
			// controller.get(), the new instance, whose tab buttons the static fields now hold.
			controller.recreate();
			MainActivity main = controller.get();
			assertEquals("百宝箱", titleOf(shown(main)));
			MainActivity._home.performClick();
			later(0);
			ViewPager pager = (ViewPager) shown(main).findViewById(R.id.myvp);
			await(() -> pager.getAdapter() != null);
			assertEquals(4, pager.getAdapter().getCount());
		}
	}

	/** With fewer than three brands, "more" is the last cell and still opens the brand list. */
	@Test
	public void moreBrandsOpensTheBrandListWhateverTheCount() throws IOException {
		// Only the brand request is answered, with a single brand; every other query gets a 404.
		serve(query -> query.contains("map=api_index_brand")
				? "{\"ec\":\"200\",\"data\":[{\"id\":\"1\",\"name\":\"中原面粉\",\"logo\":\"\"}]}" : null);
		MainActivity main = open(MainActivity.class);
		GridView brands = (GridView) shown(main).findViewById(R.id.index_brand);
		await(() -> brands.getAdapter() != null);
		// One brand plus the "more" cell makes two cells.
		assertEquals(2, brands.getAdapter().getCount());
		// The click goes to the image view inside the cell, not to the grid item.
		cell(brands, 1).findViewById(R.id.ItemImage).performClick();
		assertEquals(BrandListActivity.class.getName(), next(main).getComponent().getClassName());
	}

	@Test
	public void homeWithoutSlidesLoadsElitesBrandsAndNews() {
		MainActivity main = open(MainActivity.class);
		View home = shown(main);
		GridView elites = (GridView) home.findViewById(R.id.index_businessman);
		GridView brands = (GridView) home.findViewById(R.id.index_brand);
		ListView news = (ListView) home.findViewById(R.id.refresh);
		// Waits until all three home lists have adapters and the news adapter holds more than two
		// entries before reading any rows.
		await(() -> elites.getAdapter() != null && brands.getAdapter() != null
				&& news.getAdapter() != null && news.getAdapter().getCount() > 2);
		// Each grid shows three items followed by its "more" cell, four cells in all.
		assertEquals(4, elites.getAdapter().getCount());
		assertEquals("王建国", title(elites, 0));
		assertEquals(main.getString(R.string.more_elite), title(elites, 3));
		assertEquals(4, brands.getAdapter().getCount());
		assertEquals("中原面粉", title(brands, 0));
		assertEquals(main.getString(R.string.more_brand), title(brands, 3));

		// row 0 is the carousel header
		View row = news.getAdapter().getView(1, null, news);
		assertEquals("商会第三届会员大会召开", ((TextView) row.findViewById(R.id.article_title)).getText().toString());
		news.performItemClick(row, 1, 1);
		Intent detail = next(main);
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("3", detail.getStringExtra("type"));
		assertEquals("商会第三届会员大会召开", detail.getStringExtra("title"));
	}
}
