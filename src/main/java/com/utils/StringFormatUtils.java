/*
 * Formats relative times and comment counts into localized text using string and plural resources.
 */
package com.utils;

import android.content.Context;
import android.content.res.Resources;

import java.util.Calendar;

import org.ralmedex.R;

public class StringFormatUtils {
	
	private static final int	_A_SECOND	= 1000;
    private static final int	_A_MINUTE	= 60 * _A_SECOND;
    private static final int	_AN_HOUR	= 60 * _A_MINUTE;
    private static final int	_A_DAY		= 24 * _AN_HOUR;
    

    /**
     * A month is fixed at 31 days and a year at 12 such months, or 372 days. The long cast matters
     * because 31 days is 2,678,400,000 ms, which is past the int maximum of 2,147,483,647.
     */
    private static final long	_A_MONTH	= 31 * (long) _A_DAY;
    private static final long	_A_YEAR		= 12 * _A_MONTH;
	/**
	 * getTimeAgo
	 * 
	 * @param p_time
	 * @param c
	 */
	public static String getTimeAgo(final long p_time,Context c) {
        String ret = "";
        long now = Calendar.getInstance().getTimeInMillis();
        // Future timestamps and zero or negative ones give an empty string.
        if (p_time > now || p_time <= 0) {
            return ret;
        }
        Resources res = c.getResources();
        long delta = now - p_time;
        // The first bucket the gap fits decides the unit, and the count is rounded down, so a gap
        // of 90 minutes gives 1 hour and a gap of 40 days gives 1 month.
        if (delta < _A_MINUTE) {
        	ret = res.getString(R.string.just_now);
        }else if(delta < _AN_HOUR){
            ret = res.getString(R.string.time_ago,res.getQuantityString(R.plurals.minutes, (int) (delta / _A_MINUTE), (int) (delta / _A_MINUTE)));
        } else 
        if (delta < _A_DAY) {
            ret = res.getString(R.string.time_ago,res.getQuantityString(R.plurals.hours, (int) (delta / _AN_HOUR), (int) (delta / _AN_HOUR)));
        } else if (delta < _A_MONTH) {
            ret = res.getString(R.string.time_ago,res.getQuantityString(R.plurals.days, (int) (delta / _A_DAY), (int) (delta / _A_DAY)));
        } else if (delta < _A_YEAR) {
            ret = res.getString(R.string.time_ago,res.getQuantityString(R.plurals.months, (int) (delta / _A_MONTH), (int) (delta / _A_MONTH)));
        } else {
        	ret = res.getString(R.string.time_ago,res.getQuantityString(R.plurals.years, (int) (delta / _A_YEAR), (int) (delta / _A_YEAR)));
		}
        return ret;
    }
	
	public static String getCommentCount(int count,Context context){
		Resources res = context.getResources();
		// The count both picks the plural form and fills its placeholder.
		return res.getString(R.string.commentCount,res.getQuantityString(R.plurals.comments, count, count));
	}
	

}
