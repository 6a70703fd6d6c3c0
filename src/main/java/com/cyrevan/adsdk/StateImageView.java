/*
 * Loads a normal drawable by asset name and an active one with the "_active" suffix through
 * AdLoader. It shows the normal one and lets PressStateListener switch between them on touch.
 */
package com.cyrevan.adsdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.cyrevan.sdk.AdLoader;

public final class StateImageView extends ImageView {
    
    Drawable[] drawables = new Drawable[2];
    
    public StateImageView(Context context, String assetName) {        
        super(context);
        
        drawables[0] = AdLoader.getInstance().loadDrawable(assetName);
        drawables[1] = AdLoader.getInstance().loadDrawable(assetName + "_active");
        
        setImageDrawable(drawables[0]);
        setOnTouchListener(new PressStateListener(this));
    }
}
