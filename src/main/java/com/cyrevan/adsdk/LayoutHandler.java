package com.cyrevan.adsdk;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.cyrevan.sdk.AdActivity;

public final class LayoutHandler extends Handler {

	private AdActivity activity;
	private final LinearLayout layout;

	public LayoutHandler(AdActivity activity, LinearLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Any message, whatever its code, shows the layout and marks the page as loaded.
		activity.setContentView(layout);
		AdConfig.pageLoaded = true;
	}

}
