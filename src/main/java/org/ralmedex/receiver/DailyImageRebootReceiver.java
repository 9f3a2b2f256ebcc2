/*
 * Hands the context to ReceiverUtils.setReceiver on every broadcast received, without checking the
 * intent's action.
 */
package org.ralmedex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.utils.ReceiverUtils;

/**
 * Re set receiver,For App boot
 * 
 */
public class DailyImageRebootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ReceiverUtils.setReceiver(context);
	}

}
