/*
 * Dialog button handler for an offered upgrade. It downloads AdConfig.upgradeUrl, which
 * AdSpaceDataHandler sets when a space reports isonupgrade as 1, through
 * AdActivity.dispatchDownload. It then dismisses the dialog before finishing the activity, so the
 * dialog window does not outlive it.
 */
package com.cyrevan.adsdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.cyrevan.sdk.AdActivity;

public final class UpgradeClickListener implements OnClickListener {
	
	private AdActivity activity;
	private final AlertDialog dialog;

	public UpgradeClickListener(AdActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	public final void onClick(DialogInterface dialogInterface, int paramInt) {
		AdActivity.dispatchDownload(this.activity, null, "更新", AdConfig.upgradeUrl, 0, 0, 0, 0);
		this.dialog.dismiss();
    	this.activity.finish();
	}
}
