package com.cyrevan.adsdk;

import com.cyrevan.sdk.AdSpace;

/**
 * 广告空间加载完成回调
 */
public interface AdSpaceCallback {
	/**
	 * Callback method being called when ad space content loaded.
	 * 
	 * @param adSpace
	 *            the sender of this event
	 */
	public void onReady(AdSpace adSpace);
}
