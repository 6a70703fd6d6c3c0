package com.cyrevan.adsdk;

import android.os.Handler;
import android.os.Message;

import com.cyrevan.sdk.io.AppInstaller;

/**
 * Handler used by AppInstaller to unregister its installation
 * BroadcastReceiver
 * 
 * 
 */
public final class ReceiverCleanupHandler extends Handler {

	private AppInstaller installer;

	/**
	 * Construct handler for use with specified installer instance
	 * 
	 * @param installer
	 *            AppInstaller instance
	 */
	public ReceiverCleanupHandler(AppInstaller installer) {
		super();
		this.installer = installer;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (installer.installReceiver != null) {
			installer.context.unregisterReceiver(installer.installReceiver);
			installer.installReceiver = null;
		}
	}
}
