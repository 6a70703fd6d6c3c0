/*
 * Turns horizontal swipes on the ad web view into history navigation, storing the press and
 * release points in the AdWebView2 fields.
 */
package com.cyrevan.adsdk;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

final class SwipeNavListener implements View.OnTouchListener {

    private AdWebView2 webView;
    
    SwipeNavListener(AdWebView2 webView) {
        this.webView = webView;
    }
    
    public boolean onTouch(View v, MotionEvent event) {

        WebView wV = (WebView) v;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                webView.downX = event.getX();
                webView.downY = event.getY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                webView.upX = event.getX();
                webView.upY = event.getY();
                // A move left of more than 30 pixels with under 30 pixels of vertical drift goes
                // back. For example, a press at (200,100) and a release at (150,110) give dx -50
                // and dy 10, so goBack runs.
                if (webView.upX - webView.downX < -30 && Math.abs(webView.upY - webView.downY) < 30) {
                    wV.goBack();
                } else if (webView.upX - webView.downX > 30 && Math.abs(webView.upY - webView.downY) < 30) {
                    wV.goForward();
                }
                break;
            }
        }
        return false;
    }
}
