/*
 * Opens the ad network's home page when the view it is attached to is clicked.
 */
package com.cyrevan.adsdk;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cyrevan.sdk.AdSpace;

public final class HomepageClickListener implements View.OnClickListener{
	public HomepageClickListener(AdSpace adSpace) {

	}

	public final void onClick(View v) {
		Uri localUri = Uri.parse("http://www.ad-network.example/");
		Intent localIntent = new Intent("android.intent.action.VIEW", localUri);
		// Starts the ACTION_VIEW intent from the clicked view's context.
		v.getContext().startActivity(localIntent);
	}
}
