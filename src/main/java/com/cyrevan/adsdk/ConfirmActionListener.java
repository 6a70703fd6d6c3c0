/*
 * Dialog button listener that passes the activity's stored ad details and AdConfig.adCid to
 * AdActivity.dispatchDownload with code 4. It then dismisses the dialog and finishes the activity.
 */
package com.cyrevan.adsdk;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cyrevan.sdk.AdActivity;

public final class ConfirmActionListener implements DialogInterface.OnClickListener {

	private AdActivity activity;
	private final AlertDialog dialog;

	public ConfirmActionListener(AdActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		AdActivity.dispatchDownload(activity, AdActivity.getType(activity),
				AdActivity.getName(activity), AdActivity.getUrl(activity),
				AdActivity.getCid(activity), AdActivity.getId(activity),
				AdConfig.adCid, 4);
		// The dialog is dismissed before the activity finishes, so it is not left attached to a
		// finishing window.
		dialog.dismiss();
		activity.finish();
	}

}
