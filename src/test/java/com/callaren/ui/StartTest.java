package com.callaren.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.callaren.util.OperatingSharedPreferences;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends ServerTest {

	@Test
	public void startHandsTheSlidesOnToMain() {
		StartActivity start = open(StartActivity.class);
		await(() -> {
			later(100);
			return shadowOf(start).peekNextStartedActivity() != null;
		});
		Intent main = next(start);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(4, ((List<?>) main.getSerializableExtra("listobj")).size());
		await(() -> "1.1".equals(OperatingSharedPreferences.getPrivateSharedPreferences(
				RuntimeEnvironment.getApplication(), "version", "version")));
	}

	@Test
	public void pushClickOpensTheNoticeWhenTheSplashStops() {
		Intent intent = new Intent().putExtra("custom_content", "{\"type\":\"2\",\"id\":\"1\"}");
		ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class, intent).setup();
		StartActivity start = controller.get();
		await(() -> {
			later(100);
			return shadowOf(start).peekNextStartedActivity() != null;
		});
		assertEquals(MainActivity.class.getName(), next(start).getComponent().getClassName());
		controller.pause().stop();
		Intent detail = next(start);
		assertEquals(AnnouncementOrExersicDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("id"));
		assertEquals("2", detail.getStringExtra("type"));
	}
}
