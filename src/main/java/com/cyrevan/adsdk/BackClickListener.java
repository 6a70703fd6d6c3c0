/*
 * Click listener that sends the activity's web view one page back in its history and does nothing
 * else.
 */
package com.cyrevan.adsdk;

import android.view.View;
import android.view.View.OnClickListener;

import com.cyrevan.sdk.AdActivity;

public final class BackClickListener implements OnClickListener {

	private AdActivity activity;

	public BackClickListener(AdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AdActivity.getWebView(activity).goBack();
	}

}
