package com.cyrevan.adsdk;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

/**
 * Sends a message to the handler on every timer tick
 * 
 * 
 */
final class CountdownTickTask extends TimerTask {

	private final Handler handler;

	/**
	 * Constructs timer task capable of broadcasting messages to specified
	 * handler
	 * 
	 * @param handler
	 *            Parent handler to broadcast messages to
	 */
	CountdownTickTask(AdSpaceCountdown countdown, Handler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public final void run() {
		Message tickMessage = new Message();
		handler.sendMessage(tickMessage);
	}

}
