package com.cyrevan.adsdk;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cyrevan.sdk.AdActivity;

/**
 * Removes progress spinner once webview has loaded page
 * 
 * 
 */
public final class ProgressWebViewClient extends WebViewClient {

	private final RelativeLayout container;
	private final ProgressBar progressBar;

	/**
	 * Construct a new ProgressWebViewClient to remove the specified progress
	 * bar from its container once loading is complete.
	 * 
	 * @param container
	 *            AdActivity container to remove progress spinner from
	 * @param progressBar
	 *            ProgressBar to remove
	 */
	public ProgressWebViewClient(AdActivity activity,
			RelativeLayout container, ProgressBar progressBar) {
		super();
		this.container = container;
		this.progressBar = progressBar;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		container.removeView(progressBar);
	}

}
