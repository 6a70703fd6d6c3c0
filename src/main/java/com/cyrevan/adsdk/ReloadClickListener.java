package com.cyrevan.adsdk;

import android.view.View;
import android.webkit.WebView;

import com.cyrevan.sdk.AdActivity;

/**
 * Reload web view on reload button press
 * 
 * 
 */
public final class ReloadClickListener implements View.OnClickListener {

	private AdActivity activity;

	/**
	 * Constructs new onClick listener for a button with the activity's web view
	 * 
	 * @param activity
	 *            Activity holding the web view
	 */
	public ReloadClickListener(AdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		WebView webView = AdActivity.getWebView(activity);
		webView.reload();
	}

}
