package com.cyrevan.adsdk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyrevan.sdk.AdActivity;
import com.cyrevan.sdk.AdSpace;

public final class AdExitHandler extends Handler
{
	private AdSpace adSpace;
	
	public AdExitHandler(AdSpace adSpace)
	{
		super();
		this.adSpace = adSpace;
	}
	
	@Override
	public final void handleMessage(final Message message)
	{
		final Intent intent = new Intent(adSpace.context, AdActivity.class);
		final Bundle closeBundle = new Bundle();
		closeBundle.putInt("Action", -2);
		intent.putExtras(closeBundle);
		adSpace.context.startActivity(intent);
		AdConfig.checkUpgrade = false;
	}
}
