/*
 * Starts the activity's download when confirmed, then closes the dialog and the activity.
 */
package com.cyrevan.adsdk;

import android.app.AlertDialog;
import android.view.View;

import com.cyrevan.sdk.AdActivity;

/**
 * Start app download process on OK button press
 * 
 * 
 */
public final class DownloadConfirmClickListener implements View.OnClickListener {

	private AdActivity activity;

	private final AlertDialog dialog;

	/**
	 * Construct on click listener
	 */
	public DownloadConfirmClickListener(AdActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// Type, name, URL, cid and id are all read back from the activity. The download is
		// dispatched before the dialog is dismissed.
		AdActivity.dispatchDownload(activity, AdActivity.getType(activity),
				AdActivity.getName(activity), AdActivity.getUrl(activity),
				AdActivity.getCid(activity), AdActivity.getId(activity),
				AdConfig.adCid, 4);
		dialog.dismiss();
		activity.finish();
	}
}
