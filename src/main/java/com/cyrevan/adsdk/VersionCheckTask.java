package com.cyrevan.adsdk;

import android.os.Message;

import com.cyrevan.sdk.AdLoader;
import com.cyrevan.sdk.AdSpace;

import java.util.TimerTask;

public final class VersionCheckTask extends TimerTask
{
	private AdSpace adSpace;
	
	public VersionCheckTask(AdSpace adSpace)
	{
		super();
		this.adSpace = adSpace;
	}
	
	@Override
	public final void run()
	{
		if(AdConfig.upgradeVersion == -1)
		{
			return;
		}
		
		if(AdLoader.getInstance().deviceInfo.versionCode == -1)
		{
			return;
		}
		
		if(AdConfig.upgradeVersion <= AdLoader.getInstance().deviceInfo.versionCode)
		{
			return;
		}
		
		final Message updateMessage = AdSpace.getUpdateHandler(adSpace).obtainMessage();
		AdSpace.getUpdateHandler(adSpace).sendMessage(updateMessage);
	}
}
