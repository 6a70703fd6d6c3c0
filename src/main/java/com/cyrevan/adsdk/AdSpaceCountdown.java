/*
 * Shows a countdown over a ready ad space, then lets the user skip it. When the ad space reports
 * ready, this hides the activity's progress bar and adds a disabled skip label at the top right.
 * It then starts a timer that ticks once a second. Each tick goes through CountdownTickTask to
 * CountdownHandler, which lowers the activity's close delay, enables the label at zero and
 * finishes the activity later. CountdownClickListener finishes the activity only while the label
 * is enabled.
 */
package com.cyrevan.adsdk;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrevan.sdk.AdActivity;
import com.cyrevan.sdk.AdSpace;

import java.util.Timer;

/**
 * Displays a countdown skip button on an ad space
 * 
 */
public class AdSpaceCountdown implements AdSpaceCallback {
	AdActivity activity;
	private int closeDelay;
	/**
	 * Created in onReady and null until then; CountdownHandler reads it to cancel the ticks once
	 * the activity is finishing.
	 */
	Timer timer;

	/**
	 * Constructs a countdown for the specified activity
	 * 
	 * @param activity
	 *            Parent AdActivity
	 * @param closeDelay
	 *            Seconds after the skip button is enabled before the activity
	 *            finishes by itself
	 */
	public AdSpaceCountdown(AdActivity activity, int closeDelay) {
		this.activity = activity;
		// The handler finishes the activity when the activity's delay reaches -closeDelay; with
		// closeDelay 3 that is three ticks after the label enables.
		this.closeDelay = closeDelay;
	}

	@Override
	public final void onReady(AdSpace adSpace) {
		View progressBar = AdActivity.getProgressBar(activity);
		progressBar.setVisibility(View.INVISIBLE);

		final TextView skipButton = new TextView(adSpace.getContext());
		skipButton.setBackgroundColor(Color.parseColor("#9f000000"));
		skipButton.setTextColor(Color.WHITE);
		skipButton.setPadding(10, 10, 10, 10);
		skipButton.setText("广告剩余时间5秒");
		// The click listener checks isEnabled, so taps do nothing until the handler enables the
		// label at zero.
		skipButton.setEnabled(false);
		skipButton.setOnClickListener(new CountdownClickListener(this,
				skipButton));

		RelativeLayout.LayoutParams skipParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		skipParams.setMargins(1, 1, 1, 1);
		skipParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, adSpace.getId());
		skipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, adSpace.getId());
		skipParams.addRule(RelativeLayout.BELOW, adSpace.getId());

		adSpace.addView(skipButton, skipParams);

		// The handler is built on the thread running onReady, so tick messages sent from the timer
		// thread are handled there.
		CountdownHandler countdownHandler = new CountdownHandler(this,
				skipButton, closeDelay);
		CountdownTickTask countdownTask = new CountdownTickTask(this,
				countdownHandler);
		timer = new Timer();
		// The first tick comes after one second, and then one comes every second.
		timer.schedule(countdownTask, 1000, 1000);
	}

	/**
	 * Pads the id to eight lowercase hex digits and splits them into two four-digit segments, so
	 * 255 gives "000000ff" and "/0000/00ff", and -1 gives "/ffff/ffff".
	 */
	public final static String formatPath(int objectId) {
		String objectIdHex = String.format("%08x", objectId);
		String p1 = objectIdHex.substring(0, 4);
		String p2 = objectIdHex.substring(4);
		return String.format("/%s/%s", p1, p2);
	}

	/**
	 * Leaves activity unset and closeDelay at zero.
	 */
	public AdSpaceCountdown() {
	}
}
