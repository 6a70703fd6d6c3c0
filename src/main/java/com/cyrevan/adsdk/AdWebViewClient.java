/*
 * Routes link clicks inside a SwipeWebView. Tel links open the dialer, links tagged "#install"
 * start AdActivity with download details, and every other link loads in the same view. On the way,
 * it reads ad identifiers from the fragment of the clicked or original URL into shared fields on
 * the web view. Once both identifiers are positive, it reports a numbered click event through
 * AdLoader. When a page finishes, it sends an empty message to the web view's handler.
 */
package com.cyrevan.adsdk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyrevan.sdk.AdActivity;
import com.cyrevan.sdk.AdLoader;

import java.io.UnsupportedEncodingException;

/**
 * Listens for and handles various WebView events
 * 
 * 
 */
final class AdWebViewClient extends WebViewClient {

	private SwipeWebView webView;

	/**
	 * Construct a new AdWebViewClient for use with the specified SwipeWebView
	 * 
	 * @param webView
	 *            SwipeWebView to handle events for
	 */
	AdWebViewClient(SwipeWebView webView) {
		super();
		this.webView = webView;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {

		// Returning true stops the web view from loading the tel link itself.
		if (url.startsWith("tel:")) {
			Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
			this.webView.context.startActivity(i);
			return true;
		} else if (url.indexOf("#install") > 0) {
			try {
				// If decoding fails, the exception is swallowed and the raw URL is kept.
				url = new String(URLUtil.decode(url.getBytes()), "UTF-8");
			} catch (UnsupportedEncodingException e) {

			} catch (IllegalArgumentException e) {

			}
			// Format: link#type|name|cid|id
			String[] urlNeed = url.split("#");
			if (urlNeed.length == 2) {
				String[] piList = urlNeed[1].split("\\|");
				if (piList.length == 4) {
					String type = piList[0];
					String name = piList[1];
					int cid = 0;
					int id = 0;
					try {
						// When a field is not numeric, that field and any later one stay 0.
						cid = Integer.parseInt(piList[2]);
						id = Integer.parseInt(piList[3]);
					} catch (Exception e) {
					}
					String link = urlNeed[0];
					Bundle bundle = new Bundle();
					bundle.putString("Name", name);
					bundle.putString("Type", type);
					bundle.putInt("Cid", cid);
					bundle.putInt("Id", id);
					bundle.putString("Link", link);
					bundle.putInt("userdownload", 4);
					bundle.putInt("Action", 1);
					bundle.putInt("ProductType", AdConfig.pushCid);
					Intent downloadIntent = new Intent(
							webView.context.getApplicationContext(),
							AdActivity.class);
					downloadIntent.putExtras(bundle);
					webView.context.startActivity(downloadIntent);
					return true;
				}
			}
		}
		// A fragment on the clicked URL takes priority over the page's original URL.
		String surl = webView.getOriginalUrl();
		if (url.indexOf("#") > 0)
			surl = url;
		if (surl != null && surl.indexOf("#") > 0) {
			// Format: url#adcid|id|prefix
			String[] piList = surl.split("#");
			if (piList.length == 2) {
				String[] lists = piList[1].split("\\|");
				if (lists.length == 3) {
					try {
						// "page#5|12|pre" sets adCid 5, adId 12 and prefix "pre". These fields
						// persist across clicks until another three-field fragment overwrites
						// them. If the second value fails to parse, only adCid changes.
						webView.adCid = Integer.parseInt(lists[0]);
						webView.adId = Integer.parseInt(lists[1]);
						webView.clickStatsPrefix = lists[2];
					} catch (Exception e) {
					}
				}
			}
		}

		if (webView.adCid > 0 && webView.adId > 0) {
			// The count grows with each reported click, so the second reported click sends
			// clicknum=2.
			webView.clickCount++;

			final byte[] urlBytes = url.getBytes();
			final String upurl = webView.clickStatsPrefix + "&clicknum="
					+ webView.clickCount + "&url="
					+ ByteEncoder.encode(urlBytes, 0, urlBytes.length);

			AdLoader.getInstance().trackEvent(4, upurl,
					webView.adCid, webView.adId, 0);
		}

		// Loads the URL here and returns true, so the WebView does not also handle the click.
		view.loadUrl(url);
		return true;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		Message pageFinishedMessage = webView.handler.obtainMessage();
		webView.handler.sendMessage(pageFinishedMessage);
	}

}
