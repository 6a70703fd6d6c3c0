package com.cyrevan.adsdk;

import android.view.View;

import com.cyrevan.sdk.AdActivity;

/**
 * Simple listener to call activity.finish() on view click
 * 
 * 
 */
public final class FinishClickListener implements View.OnClickListener {

	private AdActivity activity;

	/**
	 * Construct on click listener to call specified activity finish method
	 * 
	 * @param activity
	 *            Parent AdActivity
	 */
	public FinishClickListener(AdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
