/*
 * Dialog key listener that, on the Back key, dismisses the given dialog and finishes the activity.
 */
package com.cyrevan.adsdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.view.KeyEvent;

import com.cyrevan.sdk.AdActivity;

public final class BackKeyCloseListener implements OnKeyListener {

	private AdActivity activity;
	private final AlertDialog dialog;

	public BackKeyCloseListener(AdActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();
			activity.finish();
		}
		// Returning false leaves every key unconsumed, so the dialog's default handling still
		// runs, including for the Back key.
		return false;
	}

}
