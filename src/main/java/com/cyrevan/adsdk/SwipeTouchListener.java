package com.cyrevan.adsdk;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

/**
 * Listens for touch gestures and uses them to perform back/forward navigation
 * 
 * 
 */
final class SwipeTouchListener implements View.OnTouchListener {

	private SwipeWebView swipeView;

	/**
	 * Construct swipe listener attached to specified parent webview
	 * 
	 * @param swipeView
	 *            SwipeWebView instance that onTouch events will perform
	 *            navigation for
	 */
	SwipeTouchListener(SwipeWebView swipeView) {
		this.swipeView = swipeView;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		WebView webView = (WebView) v;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			swipeView.downX = event.getX();
			swipeView.downY = event.getY();
			break;
		}

		case MotionEvent.ACTION_UP: {
			swipeView.upX = event.getX();
			swipeView.upY = event.getY();

			if ((swipeView.upX - swipeView.downX) < -30
					&& Math.abs(swipeView.upY - swipeView.downY) < 30) {
				webView.goBack();
			} else if ((swipeView.upX - swipeView.downX) > 30
					&& Math.abs(swipeView.upY - swipeView.downY) < 30) {
				webView.goForward();
			}
			break;
		}
		}

		return false;
	}
}
