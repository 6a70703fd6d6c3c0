/*
 * Handles a dialog button press by reporting event code 5 with the click URL, then sending the
 * ad's name and link through the shared AdLoader, then closing the ad activity. Unlike the exit
 * and download listeners, it leaves the dialog itself uncancelled.
 */
package com.cyrevan.adsdk;

import android.content.DialogInterface;

import com.cyrevan.sdk.AdActivity;
import com.cyrevan.sdk.AdLoader;

public final class ActionDialogListener implements DialogInterface.OnClickListener {

    private AdActivity activity;
    private final String adName, adLink, clickUrl;
    private final int adId, spaceId;
    
    public ActionDialogListener(AdActivity activity, 
            String clickUrl, int adId, int spaceId, 
            String adName, String adLink) {
        this.activity = activity;
        this.clickUrl = clickUrl;
        this.adId = adId;
        this.spaceId = spaceId;
        this.adName = adName;
        this.adLink = adLink;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        AdLoader.getInstance().report(5, clickUrl, adId, spaceId, 0);
        AdLoader.getInstance().sendProgress(adName, adLink, adId, spaceId);
        activity.finish();
    }
}
