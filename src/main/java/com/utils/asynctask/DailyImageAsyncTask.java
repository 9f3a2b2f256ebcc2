/*
 * Fetches the daily image record and either shows it in views or, in service mode, posts a
 * notification. Callers attach the optional image view and description view and set the service
 * flag before execute. Outside service mode, onPreExecute shows a spinner and onPostExecute
 * dismisses it before callBack parses the response. On success in service mode with a description,
 * it builds a notification that opens PostAllActivity. Otherwise it starts an ImageAsyncTask for
 * the image URL and sets the description text. Outside service mode, failures and non-success
 * codes set a fixed no-image text.
 */
package com.utils.asynctask;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.TextView;

import com.google.gson.Gson;
import com.json.models.DimgRespPack;
import com.json.models.vo.DailyImageVO;
import com.loopj.android.image.SmartImageView;
import com.utils.StatusCode;

import java.util.List;

import org.apache.http.NameValuePair;
import org.ralmedex.PostAllActivity;
import org.ralmedex.R;

public class DailyImageAsyncTask extends BaseHttpAsyncTask {
	/**
	 * Serves as both the PendingIntent request code and the notification id, so a new daily
	 * notification replaces the previous one instead of stacking.
	 */
	private static final int DAILYREQUESTCODE = 2001;
	private SmartImageView dImage = null;
	private TextView description = null;
	private boolean isService = false;
	/**
	 * This dialog is separate from the base class's private one; the overridden hooks here manage
	 * only this field.
	 */
	private ProgressDialog progressDialog;

	public DailyImageAsyncTask(Context context, List<NameValuePair> valuepair,
			String doAction) {
		super(context, valuepair, doAction);
	}

	public void setDImg(SmartImageView image) {
		dImage = image;
	}

	public void setDImgDescription(TextView text) {
		description = text;
	}

	public void setIsService(boolean isService) {
		this.isService = isService;
	}

	@Override
	public void callBack(String result) {
		super.callBack(result);
		if (result != null) {
			DimgRespPack dImgData = new Gson().fromJson(result,
					DimgRespPack.class);
			if (dImgData.status.code == StatusCode.GENERAL_SUCCESS.value) {
				DailyImageVO dImgVO = dImgData.dimg;
				// In service mode a null description falls to the display branch, which shows
				// nothing unless views were attached.
				if (isService && dImgVO.description != null) {
					// 如果是由Service執行的就進入此區塊，僅設置notification
					setNotification(context, dImgVO.description);
				} else {
					// 正常的圖片下載與顯示
					if (dImage != null) {
						// The image loads in a second async task started here, so the description
						// text can appear before the image does.
						ImageAsyncTask imageTask = new ImageAsyncTask(context);
						imageTask.setImageView(dImage);
						imageTask.execute(dImgVO.imageUrl);
					}
					if (description != null) {
						description.setText(dImgVO.description);
					}
				}
			} else if (!isService && description != null) {
				description.setText("今日無動態桌布");
			}
		} else {
			if (!isService && description != null)
				description.setText("今日無動態桌布");
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// This check mirrors onPreExecute, the only place the dialog is created; in service mode
		// the field stays null.
		if (!isService)
			progressDialog.dismiss();
		callBack(result);
	}

	@Override
	protected void onPreExecute() {
		if (!isService) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(context.getResources().getString(
					R.string.progress_message));
			progressDialog.show();
		}
	}

	public void setNotification(Context context, String description) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context).setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle("今日圖片").setContentText(description);

		// Creates an Intent for the Activity
		Intent notifyIntent = new Intent(context, PostAllActivity.class);
		// The boolean extra marks launches that come from this notification. With
		// FLAG_UPDATE_CURRENT, an existing PendingIntent with the same request code takes this
		// intent's extras.
		notifyIntent.putExtra("isDailyNotification", true);
		// Creates the PendingIntent
		PendingIntent notifyPendingIntent = PendingIntent.getActivity(context,
				DAILYREQUESTCODE, notifyIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// puts the PendingIntent into the notification builder
		mBuilder.setContentIntent(notifyPendingIntent);
		mBuilder.setDefaults(Notification.DEFAULT_SOUND);
		// Auto-cancel removes the notification once the user taps it.
		mBuilder.setAutoCancel(true);
		// Notifications are issued by sending them to the
		// NotificationManager system service.
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Builds an anonymous Notification object from the builder, and
		// passes it to the NotificationManager
		mNotificationManager.notify(DAILYREQUESTCODE, mBuilder.build());
	}
}
