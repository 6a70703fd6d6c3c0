package com.cyrevan.adsdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.view.KeyEvent;

import com.cyrevan.sdk.AdActivity;

/**
 * Back key closes the dialog and finishes its activity.
 */
public final class BackKeyDismissListener2 implements OnKeyListener {

	private AdActivity activity;
	private final AlertDialog dialog;

	public BackKeyDismissListener2(AdActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();
			activity.finish();
		}
		// False leaves the event unconsumed for default dialog handling.
		return false;
	}

}
