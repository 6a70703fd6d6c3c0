/*
 * Forwards any click on the view it is attached to to the ad activity's share method, ignoring
 * which view was clicked.
 */
package com.cyrevan.adsdk;

import android.view.View;

import com.cyrevan.sdk.AdActivity;

public final class ActivityActionClickListener implements View.OnClickListener {

    private AdActivity activity;
    
    public ActivityActionClickListener(AdActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View event) {
        activity.share();
    }
}
