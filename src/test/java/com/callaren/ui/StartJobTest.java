package com.callaren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.callaren.util.OperatingSharedPreferences;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartJobTest extends JobTest {

	@Test
	public void startHandsTheSlidesOnToMain() {
		StartActivity start = open(StartActivity.class);
		await(() -> !"".equals(OperatingSharedPreferences.getPrivateSharedPreferences(
				RuntimeEnvironment.getApplication(), "version", "version")));
		later(2000);
		Intent main = next(start);
		assertNotNull(main);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(4, ((List<?>) main.getSerializableExtra("listobj")).size());
		assertEquals("1.1", OperatingSharedPreferences.getPrivateSharedPreferences(
				RuntimeEnvironment.getApplication(), "version", "version"));
	}
}
