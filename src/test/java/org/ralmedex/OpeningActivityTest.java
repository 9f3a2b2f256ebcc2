/*
 * Runs the launch path once against the sample data file. A leftover tag id is saved first. The
 * opening screen must then schedule an alarm, set the saved tag back to "all" and finish once
 * queued work has run. It must leave the all-posts list open with five posts, which the test then
 * prints.
 */
package org.ralmedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import com.json.models.vo.PostVO;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The start: README runs this against the stand-in's sample data and it prints the post list.
 */
public class OpeningActivityTest extends CloudTest {

	@Test
	public void startArmsAlarmResetsTagAndShowsFirstPage() throws Exception {
		startCloud(new File("stubs/cloud/sample.json"));
		Context app = RuntimeEnvironment.getApplication();
		// Any value other than "all" would do here. It lets the check below pass only if the
		// opening screen itself overwrote the saved tag.
		app.getSharedPreferences("tagPref", Context.MODE_PRIVATE).edit().putString("tagId", "r1").commit();

		ActivityController<OpeningActivity> opening = Robolectric.buildActivity(OpeningActivity.class).setup();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		assertNotNull(alarms.peekNextScheduledAlarm());
		SharedPreferences tagPref = app.getSharedPreferences("tagPref", Context.MODE_PRIVATE);
		assertEquals("all", tagPref.getString("tagId", null));
		// The opening screen is only expected to be finishing after queued work has run, so this
		// idle must come before the isFinishing check.
		idle();
		assertTrue(opening.get().isFinishing());

		// The screen the opening activity started is what the rest of the test inspects.
		PostAllActivity list = next(opening.get(), PostAllActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.LV_postlist);
		assertEquals("全部文章", ((TextView) list.findViewById(R.id.TV_title)).getText().toString());
		assertEquals(5, rows.getAdapter().getCount());
		System.out.println("全部文章:");
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			PostVO post = (PostVO) rows.getAdapter().getItem(i);
			System.out.println("  " + post.title + " - " + post.user.username + " - " + post.createAt);
		}
		assertEquals("歌謠之夜", ((PostVO) rows.getAdapter().getItem(0)).title);
	}
}
