/*
 * Shows and hides one shared spinner dialog for loading screens.
 */
package com.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import org.ralmedex.R;

/**
 * 一般用工具模組
 */
public class Utils {

	/**
	 * Only the latest dialog is kept; a second show replaces the reference, so the earlier dialog
	 * can no longer be dismissed through this class.
	 */
	private static ProgressDialog progressDialog;
	
	/**
	 * 開啟預設的平台等待更新提示畫面
	 * 
	 * @param mContext
	 */
	public static void showDefaultActivityIndicator(
			final Activity mContext) {
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(mContext.getResources().getString(R.string.progress_default_message_loading));
		progressDialog.show();
	}

	/**
	 * 關閉預設的平台等待更新提示畫面
	 */
	public static void dismissDefaultActivityIndicator() {
		// Must follow showDefaultActivityIndicator; before any show the field is null and this
		// call throws.
		progressDialog.dismiss();
	}

}
