/*
 * Robolectric tests of the toolbox tab and the pages it leads to, run against the ServerTest
 * server. storeVersion seeds the "version" preferences that the update check and
 * NotificationUpdateActivity read. The grid tests tap cells by position, so they depend on the
 * order in BoxFmHelper.
 */
package com.callaren.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.callaren.util.FileNameHelper;
import com.callaren.util.OperatingSharedPreferences;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class BoxTest extends ServerTest {

	/**
	 * Seeds the version and the download URL that NotificationUpdateActivity reads back.
	 */
	private static void storeVersion(String version) {
		Context app = RuntimeEnvironment.getApplication();
		OperatingSharedPreferences.setPrivateSharedPreferences(app, "version", "version", version);
		OperatingSharedPreferences.setPrivateSharedPreferences(app, "version", "download",
				"http://203.0.113.10/files/callaren.apk");
	}

	private static MainActivity openBox() {
		MainActivity main = open(MainActivity.class);
		// _box is static, so the tab is switched without a reference to the fragment; the grid
		// appears only once BoxFm's view is built.
		MainActivity._box.performClick();
		await(() -> main.findViewById(R.id.more_GridView) != null);
		return main;
	}

	private static void tap(GridView grid, int position) {
		// Builds a fresh row view from the adapter so that the click sees a real view for that
		// position.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void loggedOutBoxOffersLoginAllNineCellsAndSaysUpToDate() {
		storeVersion("1.0");
		MainActivity main = openBox();
		GridView grid = (GridView) main.findViewById(R.id.more_GridView);
		// When logged out, all nine cells show, including the last one for getting an account.
		assertEquals(9, grid.getAdapter().getCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.login).getVisibility());

		main.findViewById(R.id.login).performClick();
		assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());

		// Position 1 is the about-us cell, which opens SettingPageActivity with type "1".
		tap(grid, 1);
		Intent page = next(main);
		assertEquals(SettingPageActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("1", page.getStringExtra("type"));

		// Position 6 is the update check; with version "1.0" stored, it reports that no newer
		// version exists.
		tap(grid, 6);
		assertEquals("已经是最新版本", toast());
	}

	@Test
	public void loggedInBoxShowsTheMemberAndStartsTheUpdate() {
		login("zhangsan", "123456");
		storeVersion("1.1");
		MainActivity main = openBox();
		GridView grid = (GridView) main.findViewById(R.id.more_GridView);
		// When logged in, the grid drops the ninth cell, the login button is gone and the member's
		// name shows.
		assertEquals(8, grid.getAdapter().getCount());
		assertEquals("张三", text(main, R.id.login_name));
		assertEquals(View.GONE, main.findViewById(R.id.login).getVisibility());

		tap(grid, 6);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("下载", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		later(0);
		assertEquals(NotificationUpdateActivity.class.getName(), next(main).getComponent().getClassName());
		// Starting the update sets the MyApp download flag, and NotificationUpdateActivity clears
		// it when done.
		assertTrue(((MyApp) main.getApplication()).isDownload());
	}

	@Test
	public void aboutUsPageShowsTheServersHtml() {
		SettingPageActivity about = open(SettingPageActivity.class, "type", "1");
		assertEquals("关于我们", text(about, R.id.titleText));
		WebView web = (WebView) about.findViewById(R.id.detail);
		// The page HTML arrives asynchronously and is loaded with a base URL, so the test waits
		// for that call.
		await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("<h1>关于我们</h1>"));
		assertTrue(html.contains("河南省工商业联合商会是由在豫企业自愿组成的非营利性社会组织。"));
	}

	@Test
	public void supplyPageLeadsToItsKinds() {
		BusinessmanDetailActivity supply = open(BusinessmanDetailActivity.class,
				"id", "http://203.0.113.10/supply/", "type", "xinxi");
		// Type "xinxi" shows the kinds button and hides search.
		assertEquals(View.VISIBLE, supply.findViewById(R.id.ct_button).getVisibility());
		assertEquals(View.GONE, supply.findViewById(R.id.search_button).getVisibility());
		assertEquals("http://203.0.113.10/supply/",
				shadowOf((WebView) supply.findViewById(R.id.detail)).getLastLoadedUrl());

		supply.findViewById(R.id.ct_button).performClick();
		Intent kind = next(supply);
		assertEquals(SupplyDetailActivity.class.getName(), kind.getComponent().getClassName());
		// Opening the recorded intent checks that it carries what SupplyDetailActivity needs to
		// load the kinds page.
		SupplyDetailActivity kinds = open(SupplyDetailActivity.class, kind);
		assertEquals("http://203.0.113.10/supply/kind",
				shadowOf((WebView) kinds.findViewById(R.id.detail)).getLastLoadedUrl());
	}

	@Test
	public void updateDownloadsTheApkAndNotifies() throws Exception {
		storeVersion("1.1");
		MyApp app = (MyApp) RuntimeEnvironment.getApplication();
		// The flag is set by hand here because this test opens NotificationUpdateActivity directly
		// rather than through the toolbox dialog.
		app.setDownload(true);
		NotificationUpdateActivity update = open(NotificationUpdateActivity.class);
		await(update::isFinishing);

		File apk = new File(FileNameHelper.getSDPath() + "mechants/download/callaren.apk");
		try (InputStream in = getClass().getResourceAsStream("/server/files/callaren.apk")) {
			// The file must match the server's copy byte for byte, and exactly one notification
			// must be posted.
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(apk.toPath()));
		}
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		assertFalse(app.isDownload());
	}

	@Test
	public void exposeLoadsTheServersPage() {
		// The expose page loads its URL straight into the WebView.
		ExposeActivity expose = open(ExposeActivity.class);
		assertEquals("曝光台", text(expose, R.id.titleText));
		assertEquals("http://203.0.113.10/expose/",
				shadowOf((WebView) expose.findViewById(R.id.detail)).getLastLoadedUrl());
	}
}
