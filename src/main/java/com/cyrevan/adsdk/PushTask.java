package com.cyrevan.adsdk;

import com.cyrevan.sdk.AdLoader;

import java.util.TimerTask;

public final class PushTask extends TimerTask
{
	@Override
	public void run()
	{
		String pushDataUrl = "http://api.adsdk.example/push.ashx?" + AdLoader.getInstance().buildAdQuery(100, "", AdConfig.adCid);
		AdLoader.getInstance().loadAdData(pushDataUrl, 0, new MessageXmlParser());
	}
}
