/*
 * Unit checks of app helpers that need no server: version ordering, the preference default, the
 * file cache fallback, and the push database's count, find and delete by type.
 */
package com.callaren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.callaren.common.Push;
import com.callaren.image.service.FileCache;
import com.callaren.util.FileCaheHelper;
import com.callaren.util.OperatingSharedPreferences;
import com.callaren.util.VersionConvert;
import com.zenrara.database.service.DBSevice;
import com.zenrara.database.service.PushDBSevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void versionsCompareSegmentBySegment() {
		// 1.10 ranks above 1.9, so segments compare as whole numbers rather than as a decimal
		// fraction.
		assertTrue(VersionConvert.getVersion("1.10") > VersionConvert.getVersion("1.9"));
		assertTrue(VersionConvert.getVersion("1.9") > VersionConvert.getVersion("1.1"));
		assertTrue(VersionConvert.getVersion("1.0") < VersionConvert.getVersion("1.1"));
	}

	@Test
	public void unsetPreferenceReadsAsEmpty() {
		Context app = RuntimeEnvironment.getApplication();
		assertEquals("", OperatingSharedPreferences.getPrivateSharedPreferences(app, "user", "session_id"));
	}

	@Test
	public void emptyAnswerFallsBackToTheCachedOne() {
		FileCache cache = FileCache.getInstance();
		String url = "http://203.0.113.10/api.php?map=api_setting_page&type=1";
		// A non-empty answer is returned and kept for its URL, as the next call shows.
		assertEquals("{\"ec\":\"200\"}", FileCaheHelper.fileChacheOper(url, "{\"ec\":\"200\"}", cache));
		assertEquals("{\"ec\":\"200\"}", FileCaheHelper.fileChacheOper(url, "", cache));
		// A URL that was never cached gives back the empty answer unchanged.
		assertEquals("", FileCaheHelper.fileChacheOper(url + "&never=1", "", cache));
	}

	private static Push push(String tid, String type) {
		Push p = new Push();
		p.setTid(tid);
		p.setType(type);
		return p;
	}

	@Test
	public void pushRowsAreCountedFoundAndDeletedByType() {
		DBSevice pushes = new PushDBSevice(RuntimeEnvironment.getApplication());
		pushes.save(push("12", "1"), null);
		pushes.save(push("13", "1"), null);
		pushes.save(push("1", "2"), null);
		assertEquals(2, pushes.count(Push.class, "type", "1"));
		assertEquals(1, pushes.count(Push.class, "type", "2"));
		// findFirst takes the tid, then the type. No row has tid 1 with type 1, so that lookup
		// gives null.
		assertEquals("13", ((Push) pushes.findFirst("13", "1", Push.class)).getTid());
		assertNull(pushes.findFirst("1", "1", Push.class));

		// Deleting type 1 leaves the type-2 row in place.
		pushes.delete_type("1", Push.class);
		assertEquals(0, pushes.count(Push.class, "type", "1"));
		assertEquals("1", ((Push) pushes.findFirst("1", "2", Push.class)).getTid());
	}
}
