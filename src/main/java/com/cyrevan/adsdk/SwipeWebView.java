package com.cyrevan.adsdk;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

/**
 * WebView capable of handling swipe gestures to control backwards and forwards
 * navigation, using a WebViewClient instance to track link clicks inside the
 * webview.
 * 
 * 
 */
public final class SwipeWebView extends WebView {

	float downX, upX;
	float downY, upY;
	int adCid = 0;
	int adId = 0;
	int clickCount = 0;
	Context context;
	String clickStatsPrefix;
	Handler handler = null;

	/**
	 * Sets up new webview capable of reporting to specified handler
	 * 
	 * @param context
	 *            Parent context
	 * @param handler
	 *            Parent handler notified when a page has finished loading
	 */
	public SwipeWebView(Context context, Handler handler) {
		super(context);
		this.context = context;
		this.handler = handler;
		this.getSettings().setSupportMultipleWindows(true);
		this.getSettings().setSupportZoom(true);
		this.getSettings().setJavaScriptEnabled(true);
		this.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
		this.setHorizontalScrollBarEnabled(false);
		this.setHorizontalFadingEdgeEnabled(false);
		this.setHorizontalScrollbarOverlay(false);
		this.setWebViewClient(new AdWebViewClient(this));
		this.setOnTouchListener(new SwipeTouchListener(this));
	}

}
