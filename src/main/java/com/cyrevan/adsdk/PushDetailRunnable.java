package com.cyrevan.adsdk;

import android.webkit.WebView;

import com.cyrevan.sdk.AdActivity;

/**
 * Loads the push detail page into the web view
 * 
 * 
 */
public final class PushDetailRunnable implements Runnable {

	private AdActivity activity;
	private final WebView webView;

	/**
	 * Construct a runnable loading the detail page of the activity's ad
	 * 
	 * @param activity
	 *            AdActivity whose ad id is used
	 * @param webView
	 *            WebView to load the page into
	 */
	public PushDetailRunnable(AdActivity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}

	@Override
	public final void run() {
		int adid = AdActivity.getId(this.activity);
		final String pushdetailurl = "http://api.adnetwork.example/pushdetail.aspx?&adid="
				+ adid + "&producttype=" + AdConfig.adCid;
		webView.loadUrl(pushdetailurl);
	}

}
