/*
 * Each start command builds a DailyImageAsyncTask with no form data and GET, marks it as running
 * in a service, and executes it on Cfg's daily-image URL. START_NOT_STICKY keeps the system from
 * recreating the service after it is killed.
 */
package org.ralmedex.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.utils.Cfg;
import com.utils.asynctask.DailyImageAsyncTask;

/**
 * Started by DailyImageReceiver: fetches today's image record and posts its notification.
 */
public class DailyImageService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		DailyImageAsyncTask task = new DailyImageAsyncTask(this, null, Cfg.GET);
		task.setIsService(true);
		task.execute(Cfg.getDailyImage());
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
