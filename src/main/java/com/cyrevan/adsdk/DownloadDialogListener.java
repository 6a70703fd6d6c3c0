/*
 * Handles the download dialog's button by reporting event code 2 with the source value, then
 * sending an event with the ad's name and IDs through the shared AdLoader. It then cancels the
 * dialog and closes the ad activity.
 */
package com.cyrevan.adsdk;

import android.content.DialogInterface;

import com.cyrevan.sdk.AdActivity;
import com.cyrevan.sdk.AdLoader;

/* 下载事件 */
public final class DownloadDialogListener implements DialogInterface.OnClickListener {

    private AdActivity activity;
    private final String adName, adLink, source;
    private final int adId, spaceId;
    
    public DownloadDialogListener(AdActivity activity, 
            String source, int adId, int spaceId, 
            String adName, String adLink) {
        this.activity = activity;
        this.source = source;
        this.adId = adId;
        this.spaceId = spaceId;
        this.adName = adName;
        this.adLink = adLink;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        AdLoader.getInstance().report(2, source, adId, spaceId, 0);    
        AdLoader.getInstance().sendEvent(adName, adId, spaceId);
        dialog.cancel();
        activity.finish();
    }
}
