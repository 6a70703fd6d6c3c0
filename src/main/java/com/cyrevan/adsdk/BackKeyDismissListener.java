package com.cyrevan.adsdk;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.cyrevan.sdk.AdActivity;

/**
 * Dismiss a dialog if the BACK key is pressed
 * 
 * 
 */
public final class BackKeyDismissListener implements
		DialogInterface.OnKeyListener {

	/**
	 * Construct a new dialog dismisser for BACK key presses
	 * 
	 * @param activity
	 *            Parent AdActivity
	 */
	public BackKeyDismissListener(AdActivity activity) {

	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();
		}
		return false;
	}

}
