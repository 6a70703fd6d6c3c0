package com.cyrevan.adsdk;

import android.app.AlertDialog;
import android.view.View;

import com.cyrevan.sdk.AdActivity;
import com.cyrevan.sdk.AdLoader;

/**
 * Reports an install event, then closes the dialog and the activity
 */
public final class InstallConfirmClickListener implements View.OnClickListener {

	private AdActivity activity;

	private final AlertDialog dialog;

	/**
	 * Construct on click listener
	 */
	public InstallConfirmClickListener(AdActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		AdLoader.getInstance().trackEventWithLevel(-10, "install",
				AdActivity.getCid(activity), AdActivity.getId(activity), 0,
				AdConfig.adCid);
		dialog.dismiss();
		activity.finish();
	}
}
