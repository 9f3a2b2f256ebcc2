/*
 * Follows the daily picture from the footer tap to its screen and the wallpaper button, and covers
 * a day with no record. It also checks the noon alarm armed when the app opens, the service it
 * starts, the notification leading back to the screen, and re-arming after boot. today adds a
 * record dated today whose image is a 6-pixel square, so shows can tell that picture from any
 * other.
 */
package org.ralmedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.utils.Cfg;
import com.utils.asynctask.DailyImageAsyncTask;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.ralmedex.service.DailyImageService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import cloud.CloudServer;

public class DailyImageTest extends CloudTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private void today(String description) throws Exception {
		CloudServer.DailyImage image = new CloudServer.DailyImage();
		// Formatting the current clock as yyyy-MM-dd makes the record match today.
		image.date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		image.description = description;
		image.imageUrl = "/media/today.png";
		data.dailyImages.add(image);
		// Six pixels wide, the size the screen's picture is checked against.
		media("today.png", png(6));
	}

	private DailyImageActivity openFromFooter() {
		PostAllActivity list = open(PostAllActivity.class);
		list.findViewById(R.id.footer_special_image).performClick();
		// next asserts that the footer tap started DailyImageActivity and builds it from that
		// intent.
		return next(list, DailyImageActivity.class);
	}

	/** The alarm's time as days from today and hour of the day. */
	private static int[] dayAndHour(ScheduledAlarm alarm) {
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		Calendar today = Calendar.getInstance();
		// A negative day-of-year difference means the alarm falls in the next year, so this year's
		// day count is added: an alarm on day 1 with today day 365 of 365 gives -364 + 365 = 1.
		int days = at.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR);
		return new int[] { days < 0 ? days + today.getActualMaximum(Calendar.DAY_OF_YEAR) : days, at.get(Calendar.HOUR_OF_DAY) };
	}

	@Test
	public void theDailyScreenShowsTodaysPictureAndSetsItAsWallpaper() throws Exception {
		today("太平洋的日出");
		startCloud();
		DailyImageActivity daily = openFromFooter();
		assertEquals("太平洋的日出", ((TextView) daily.findViewById(R.id.TV_dimg_title)).getText().toString());
		SmartImageView picture = (SmartImageView) daily.findViewById(R.id.SIM_dimg);
		// Passes only once the view holds a bitmap 6 wide, the png made by today.
		assertTrue(shows(picture, 6));

		daily.findViewById(R.id.B_wallpaper_set).performClick();
		assertEquals(text(R.string.wallpaper_complete), ShadowToast.getTextOfLatestToast());
		// A system wallpaper bitmap proves the button set the wallpaper and did not only show the
		// toast.
		assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
	}

	@Test
	public void withNoRecordForTodayTheScreenSaysSo() throws Exception {
		startCloud();
		DailyImageActivity daily = openFromFooter();
		// The data holds no daily records, so this caption comes from the app itself.
		assertEquals("今日無動態桌布", ((TextView) daily.findViewById(R.id.TV_dimg_title)).getText().toString());

		// the caption view is optional: a task without one shows nothing and does not fail
		DailyImageAsyncTask pictureOnly = new DailyImageAsyncTask(daily, null, Cfg.GET);
		pictureOnly.setDImg((SmartImageView) daily.findViewById(R.id.SIM_dimg));
		pictureOnly.execute(Cfg.getDailyImage());
		idle();
		// The first task had a picture view but no caption view; the next one runs against the
		// stopped server with neither view, and the test passes as long as nothing throws.
		stopAnswering();
		new DailyImageAsyncTask(daily, null, Cfg.GET).execute(Cfg.getDailyImage());
		idle();
	}

	@Test
	public void theNoonAlarmPostsTheNotificationThatOpensTheDailyScreen() throws Exception {
		today("小米收穫");
		startCloud();
		// create alone is enough, because opening the app arms the alarm during onCreate.
		Robolectric.buildActivity(OpeningActivity.class).create();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ScheduledAlarm noon = alarms.peekNextScheduledAlarm();
		assertEquals(12, dayAndHour(noon)[1]);
		// The first alarm lies in the future, at hour 12.
		assertTrue(noon.getTriggerAtMs() > System.currentTimeMillis());

		alarms.fireAlarm(noon);
		idle();
		// Firing re-arms the alarm for noon one day after today, counted by dayAndHour.
		assertEquals(1, dayAndHour(alarms.peekNextScheduledAlarm())[0]);
		assertEquals(12, dayAndHour(alarms.peekNextScheduledAlarm())[1]);
		// The alarm's broadcast ends in a startService call, which the shadow records instead of
		// running.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(DailyImageService.class.getName(), service.getComponent().getClassName());
		// Flags 0 and start id 1; onStartCommand executes the task, and idle delivers its result,
		// the notification.
		Robolectric.buildService(DailyImageService.class, service).create().startCommand(0, 1);
		idle();

		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		assertEquals("今日圖片", shadowOf(notification).getContentTitle().toString());
		assertEquals("小米收穫", shadowOf(notification).getContentText().toString());
		// The notification's PendingIntent opens PostAllActivity, which immediately starts
		// DailyImageActivity, as the last assert shows.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		PostAllActivity list = Robolectric.buildActivity(PostAllActivity.class, tap).setup().get();
		assertEquals(DailyImageActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bootArmsTheAlarmAgain() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// setPackage limits the broadcast to this app's receivers; the alarm is at noon again
		// without the app having been opened.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
		idle();
		assertEquals(12, dayAndHour(alarms.peekNextScheduledAlarm())[1]);
	}
}
