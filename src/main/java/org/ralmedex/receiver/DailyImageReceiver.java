/*
 * Handles the daily alarm broadcast. When the action matches, it logs the current time. It then
 * schedules a one-shot wakeup alarm aimed back at this receiver for the next day at 12:00:00, and
 * starts DailyImageService. Each delivery schedules the following one.
 */
package org.ralmedex.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

import org.ralmedex.service.DailyImageService;

/**
 * Use for trigger Service
 * 
 */
public class DailyImageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// Broadcasts with any other action are ignored, including a null action.
		if ("com.touch55.daily.image".equals(intent.getAction())) {

			Calendar calendar = Calendar.getInstance();
			Log.e("", calendar.get(Calendar.HOUR_OF_DAY) + ":"
					+ calendar.get(Calendar.MINUTE));

			// Set next day alarm manager time
			calendar = Calendar.getInstance();
			// The day is always advanced first, so a broadcast at 15:30 or at 09:00 alike
			// schedules noon of the next day, never noon of the same day.
			calendar.add(Calendar.DATE, 1);
			calendar.set(Calendar.HOUR_OF_DAY, 12);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);

			// Create Intent
			Intent i = new Intent(context, DailyImageReceiver.class);
			i.setAction("com.touch55.daily.image");

			// The same request code 0 and an equal intent are used each time. Cancelling this
			// PendingIntent therefore clears any alarm already pending, and only one stays
			// scheduled.
			PendingIntent pi = PendingIntent.getBroadcast(context, 0, i,
					PendingIntent.FLAG_ONE_SHOT);

			// set next day alarm manager
			AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);

			am.cancel(pi);
			am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);

			// trigger service
			Intent service = new Intent();
			service.setClass(context, DailyImageService.class);
			service.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startService(service);

		}
	}

}
