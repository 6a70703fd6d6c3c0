package com.cyrevan.adsdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.cyrevan.sdk.AdLoader;

/**
 * Shows an image that will change its appearance when pressed
 * 
 * 
 */
public final class ToggleImageView extends ImageView {

	Drawable[] states = new Drawable[2];

	/**
	 * Constructs new ToggleImageView using the specified image name
	 * 
	 * @param context
	 *            Parent context
	 * @param id
	 *            Base image name; the pressed image adds "_active"
	 */
	public ToggleImageView(Context context, String id) {
		super(context);
		states[0] = AdLoader.getInstance().loadDrawable(id);
		states[1] = AdLoader.getInstance().loadDrawable(id + "_active");
		this.setImageDrawable(states[0]);
		this.setOnTouchListener(new PressStateTouchListener(this));
	}

}
