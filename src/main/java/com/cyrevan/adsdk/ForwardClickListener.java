/*
 * Click listener that moves the activity's web view one page forward in its history, the
 * counterpart of the back listener.
 */
package com.cyrevan.adsdk;

import android.view.View;
import android.view.View.OnClickListener;

import com.cyrevan.sdk.AdActivity;

public final class ForwardClickListener implements OnClickListener {

	private AdActivity activity;

	public ForwardClickListener(AdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AdActivity.getWebView(activity).goForward();
	}

}
