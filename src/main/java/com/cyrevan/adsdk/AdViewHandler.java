package com.cyrevan.adsdk;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cyrevan.sdk.AdLoader;
import com.cyrevan.sdk.AdSpace;

public final class AdViewHandler extends Handler
{
	private AdSpace adSpace;
	
	public AdViewHandler(AdSpace adSpace)
	{
		super();
		this.adSpace = adSpace;
	}
	
	@Override
	public final void handleMessage(final Message message)
	{
		final AdInfo adInfo = (AdInfo) message.getData().get("data");
		if(adInfo == null)
		{
			return;
		}
		
		if(adSpace.getId() == 768123)
		{
			if(AdSpace.getFlipper(adSpace) == null)
			{
				AdSpace.setFlipper(adSpace, new AdFlipper(adSpace));
				AdSpace.getFlipper(adSpace).setId(213203);
				
				final RelativeLayout.LayoutParams flipperParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
				flipperParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				adSpace.addView(AdSpace.getFlipper(adSpace), flipperParams);
				AdSpace.addLogo(adSpace);
				
				adSpace.setVisibility(View.VISIBLE);
				if(adSpace.getVisibility() == View.VISIBLE)
				{
					AdSpace.getFlipper(adSpace).configureAnimations();
				}
				
				AdSpace.getFlipper(adSpace).setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
				
				final ViewGroup.LayoutParams adSpaceParams = adSpace.getLayoutParams();
				if(AdLoader.getInstance().isPortrait())
				{
					adSpaceParams.width = adSpace.layoutSize[0];
					adSpaceParams.height = adSpace.layoutSize[1];
				}
				else
				{
					adSpaceParams.width = adSpace.defaultSize[0];
					adSpaceParams.height = adSpace.defaultSize[1];
				}
				adSpace.setLayoutParams(adSpaceParams);
			}
			
			final AdWebView adWebView = new AdWebView(adSpace, adInfo);
			final RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			AdSpace.getFlipper(adSpace).addView(adWebView, webViewParams);
		}
		else
		{
			if(!AdSpace.isLogoShown(adSpace))
			{
				AdSpace.setLogoShown(adSpace, true);
				AdSpace.addFlipper(adSpace);
				AdSpace.addLogo(adSpace);
				
				adSpace.setVisibility(View.VISIBLE);
				if(adSpace.getVisibility() == View.VISIBLE)
				{
					AdSpace.getFlipper(adSpace).configureAnimations();
				}
				
				AdSpace.getFlipper(adSpace).setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
				
				final ViewGroup.LayoutParams params = adSpace.getLayoutParams();
				if(AdLoader.getInstance().isPortrait())
				{
					params.width = adSpace.layoutSize[0];
					params.height = adSpace.layoutSize[1];
				}
				else
				{
					params.width = adSpace.defaultSize[0];
					params.height = adSpace.defaultSize[1];
				}
				
				adSpace.setLayoutParams(params);
				AdSpace.getFlipper(adSpace).startFlipping();
			}
			final AdWebView adWebView = new AdWebView(adSpace, adInfo);
			final RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			AdSpace.getFlipper(adSpace).addView(adWebView, webViewParams);
		}
		
		final Message updateMessage = AdLoader.getInstance().mainHandler.obtainMessage();
		updateMessage.what = 2;
		AdLoader.getInstance().mainHandler.sendMessage(updateMessage);

		if(AdLoader.pollTimer == null)
		{
			AdLoader.startPolling();
		}
	}
}
