/*
 * A WebView for ads that enables JavaScript, zoom and multiple windows, sends page loads through
 * AdWebViewClient, and lets horizontal swipes go back or forward through SwipeNavListener.
 */
package com.cyrevan.adsdk;

import android.content.Context;
import android.webkit.WebView;

public final class AdWebView2 extends WebView {

	Context context = null;
	/**
	 * Touch coordinates that SwipeNavListener writes on press and release.
	 */
	float downX, downY, upX, upY;

	/* 点击推广信息 */
	int spaceId = 0;
	int adId = 0;
	int clickCount = 0;
	String clickParams;
	
	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public AdWebView2(Context context) {
		super(context);
		this.context = context;
		getSettings().setSupportMultipleWindows(true);
		getSettings().setSupportZoom(true);
		getSettings().setJavaScriptEnabled(true);
		getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
		setWebViewClient(new AdWebViewClient(this));
		setOnTouchListener(new SwipeNavListener(this));
	}
}
