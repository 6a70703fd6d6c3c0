/*
 * Dialog button listener that cancels the dialog and then finishes the activity; cancel also fires
 * any cancel listener set on the dialog.
 */
package com.cyrevan.adsdk;

import android.content.DialogInterface;

import com.cyrevan.sdk.AdActivity;

public final class CancelDialogListener implements DialogInterface.OnClickListener {

	private AdActivity activity;

	public CancelDialogListener(AdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		activity.finish();
	}

}
