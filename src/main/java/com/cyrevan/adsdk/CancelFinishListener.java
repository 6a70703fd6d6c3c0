/*
 * Dialog cancel listener that finishes the activity whenever the dialog is cancelled, for whatever
 * reason.
 */
package com.cyrevan.adsdk;

import android.content.DialogInterface;

import com.cyrevan.sdk.AdActivity;

public final class CancelFinishListener implements DialogInterface.OnCancelListener {

	private AdActivity activity;

	public CancelFinishListener(AdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}

}
