package com.cyrevan.adsdk;

import android.content.DialogInterface;

import com.cyrevan.sdk.AdActivity;
import com.cyrevan.sdk.AdLoader;

/**
 * On click, logs the event, requests a replacement ad with the fallback url and title, then
 * finishes.
 */
public final class LoadAdClickListener implements DialogInterface.OnClickListener {

	private AdActivity activity;
	private final String title;
	private final int width;
	private final int height;
	private final int slot;
	private final String fallbackUrl;
	private final String fallbackTitle;
	private final int type;

	public LoadAdClickListener(AdActivity activity, String title, int width,
			int height, int slot, String fallbackUrl, String fallbackTitle,
			int type) {
		this.activity = activity;
		this.title = title;
		this.width = width;
		this.height = height;
		this.slot = slot;
		this.fallbackUrl = fallbackUrl;
		this.fallbackTitle = fallbackTitle;
		this.type = type;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Tracking uses the original title; the new request uses the fallback values.
		AdLoader.getInstance().trackEventWithLevel(5, title, width, height, 0,
				slot);
		AdLoader.getInstance().requestAdSpace(fallbackUrl, fallbackTitle,
				width, height, slot, AdActivity.getAdLoader(activity), type);
		activity.finish();
	}

}
