/*
 * Schedules the daily image broadcast for the next noon and records in the alarmPref preferences
 * whether that alarm has been registered.
 */
package com.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Calendar;

import org.ralmedex.receiver.DailyImageReceiver;

/**
 * Receiver工具
 */
public class ReceiverUtils {
	
	public static void setReceiver(Context context) {
		// Starts at today 12:00:00; if that time has already passed, the target moves one day on,
		// so at 13:30 the alarm is set for tomorrow noon and at 09:00 for today noon.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 12);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
        
        Calendar nowCalendar = Calendar.getInstance();
        if(nowCalendar.after(calendar)){
        	calendar.add(Calendar.DAY_OF_MONTH, 1);
        	calendar.set(Calendar.HOUR_OF_DAY, 12);
    		calendar.set(Calendar.MINUTE, 0);
    		calendar.set(Calendar.SECOND, 0);
        }

        Intent intent = new Intent(context, DailyImageReceiver.class);
        intent.setAction("com.touch55.daily.image");
        // The same intent and request code 0 give a matching PendingIntent, so cancel removes any
        // earlier alarm before the one-shot alarm is set, leaving one pending.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
	}
	

	public static boolean isRegistered(Context context) {
		SharedPreferences pref = context.getSharedPreferences("alarmPref", Context.MODE_PRIVATE);
		return pref.getBoolean("alarmIsRegistered", false);
	}
	
	/**
	 * Returns the commit result; this class offers no way to clear the flag again.
	 */
	public static boolean setRegistered(Context context) {
		SharedPreferences pref = context.getSharedPreferences("alarmPref", Context.MODE_PRIVATE);
		return pref.edit().putBoolean("alarmIsRegistered", true).commit();
	}


}
