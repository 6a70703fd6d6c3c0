/*
 * Turns each message carrying an ad payload under the "data" key into a web view added to the ad
 * space's flipper. Messages without a payload are ignored. The first payload also initialises the
 * space: it sets the loaded flag, sets up the flipper and logo, makes the space visible, sizes it
 * and starts flipping.
 */
package com.cyrevan.adsdk;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cyrevan.sdk.AdLoader;
import com.cyrevan.sdk.AdSpace;

public final class AdMessageHandler extends Handler {
	private AdSpace adSpace;

	public AdMessageHandler(AdSpace space) {
		this.adSpace = space;
	}

	@Override
	public final void handleMessage(Message msg) {
		AdData data = (AdData) msg.getData().get("data");
		if (data == null)
			return;
		// The loaded flag is set before setup runs, so this branch runs only once per space.
		if (!AdSpace.isLoaded(this.adSpace)) {
			AdSpace.setLoaded(this.adSpace, true);
			AdSpace.initFlipper(this.adSpace);
			AdSpace.initLogo(this.adSpace);
			this.adSpace.setVisibility(0);
			AdSpace.getFlipper(this.adSpace).prepare();
			AdSpace.getFlipper(this.adSpace).setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
			ViewGroup.LayoutParams params = this.adSpace.getLayoutParams();
			// Portrait uses fixedSize and landscape uses defaultSize, each read as a width and
			// height pair.
			if (AdLoader.getInstance().isPortrait()) {
				params.width = this.adSpace.fixedSize[0];
				params.height = this.adSpace.fixedSize[1];
			} else {
				params.width = this.adSpace.defaultSize[0];
				params.height = this.adSpace.defaultSize[1];
			}
			this.adSpace.setLayoutParams(params);
			AdSpace.getFlipper(this.adSpace).startFlipping();
		}
		AdSpace.getFlipper(this.adSpace).addView(
				new AdWebView(this.adSpace, data),
				new RelativeLayout.LayoutParams(-1, -1));
	}
}
