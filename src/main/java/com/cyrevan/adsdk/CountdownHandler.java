package com.cyrevan.adsdk;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.cyrevan.sdk.AdActivity;

/**
 * Counts down the remaining ad time, enables the skip button at zero,
 * finishes the activity after the close delay and stops the timer once the
 * activity is finishing
 * 
 * 
 */
final class CountdownHandler extends Handler {

	private final int closeAfter;

	private AdSpaceCountdown countdown;

	private final TextView skipButton;

	/**
	 * Construct countdown handler for the specified countdown and button
	 */
	CountdownHandler(AdSpaceCountdown countdown, TextView skipButton,
			int closeAfter) {
		super();
		this.countdown = countdown;
		this.skipButton = skipButton;
		this.closeAfter = closeAfter;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (countdown.activity.isFinishing()) {
			countdown.timer.cancel();
			return;
		}
		AdActivity.setCloseDelay(countdown.activity,
				AdActivity.getCloseDelay(countdown.activity) - 1);
		if (AdActivity.getCloseDelay(countdown.activity) > 0) {
			this.skipButton.setText(String.format("广告剩余时间%d秒",
					AdActivity.getCloseDelay(countdown.activity)));
		} else if (AdActivity.getCloseDelay(countdown.activity) == 0) {
			this.skipButton.setText("跳过广告");
			this.skipButton.setEnabled(true);
		} else if (AdActivity.getCloseDelay(countdown.activity) == -closeAfter) {
			countdown.activity.finish();
		}
	}
}
