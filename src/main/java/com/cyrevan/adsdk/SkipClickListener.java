/*
 * Finishes the countdown owner's activity on a tap, but only once the label has been enabled,
 * since CountdownOverlay creates it disabled.
 */
package com.cyrevan.adsdk;

import android.view.View;
import android.widget.TextView;

final class SkipClickListener implements View.OnClickListener {
    private CountdownOverlay owner;
    private final TextView label;
    
    SkipClickListener(CountdownOverlay owner, TextView label) {
        this.owner = owner;
        this.label = label;
    }
    
    public void onClick(View v) {
        if (label.isEnabled())
            owner.activity.finish();
    }
}
