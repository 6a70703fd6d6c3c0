/*
 * Swaps a StateImageView's image on touch: the active drawable at index 1 on press, the normal one
 * at index 0 on release.
 */
package com.cyrevan.adsdk;

import android.view.MotionEvent;
import android.view.View;

final class PressStateListener implements View.OnTouchListener {

    private StateImageView imageView;
    
    PressStateListener(StateImageView imageView) {
        this.imageView = imageView;
    }
    
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                imageView.setImageDrawable(imageView.drawables[1]);
                break;
            }
            case MotionEvent.ACTION_UP: {
                imageView.setImageDrawable(imageView.drawables[0]);
                break;
            }
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // receives it.
        return false;
    }
}
