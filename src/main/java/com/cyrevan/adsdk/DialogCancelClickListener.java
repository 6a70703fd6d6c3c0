package com.cyrevan.adsdk;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cyrevan.sdk.AdActivity;

/**
 * Close activity and cancel the dialog on button click.
 * 
 * 
 */
public final class DialogCancelClickListener implements
		DialogInterface.OnClickListener {

	private AdActivity activity;
	private final AlertDialog dialog;

	/**
	 * Construct dialog on-cancel click listener
	 * 
	 * @param dialog
	 *            AlertDialog to close if cancel button is clicked
	 */
	public DialogCancelClickListener(AdActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface _dialog, int whichButton) {
		this.activity.finish();
		this.dialog.cancel();
	}

}
