/*
 * Cancels the clicked dialog and finishes the ad activity, whichever button was pressed, without
 * reporting anything.
 */
package com.cyrevan.adsdk;

import android.content.DialogInterface;

import com.cyrevan.sdk.AdActivity;

public final class ExitDialogListener implements DialogInterface.OnClickListener {

    private AdActivity activity;
    
    public ExitDialogListener(AdActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.finish();
    }
}
