/*
 * Dialog button listener that holds one ad's details, captured when the dialog is built. On click
 * it hands them to the shared AdLoader, first as an event at level 5 and then as a download
 * request, after which the activity finishes.
 */
package com.cyrevan.adsdk;

import android.content.DialogInterface;

import com.cyrevan.sdk.AdActivity;
import com.cyrevan.sdk.AdLoader;

/**
 * On click, reports the download, starts downloading the ad's app, then finishes.
 */
public final class LoadAdClickListener implements DialogInterface.OnClickListener {

	private AdActivity activity;
	private final String type;
	private final int cid;
	private final int id;
	private final int productType;
	private final String name;
	private final String url;
	private final int userDownload;

	public LoadAdClickListener(AdActivity activity, String type, int cid,
			int id, int productType, String name, String url,
			int userDownload) {
		this.activity = activity;
		this.type = type;
		this.cid = cid;
		this.id = id;
		this.productType = productType;
		this.name = name;
		this.url = url;
		this.userDownload = userDownload;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The two calls take the values in different orders, and the track call passes 0 in a slot
		// that has no stored field.
		AdLoader.getInstance().trackEventWithLevel(5, type, cid, id, 0,
				productType);
		// The activity's own loader is passed alongside the shared instance, and userDownload goes
		// only to this call.
		AdLoader.getInstance().requestDownload(name, url,
				cid, id, productType, AdActivity.getAdLoader(activity), userDownload);
		activity.finish();
	}

}
