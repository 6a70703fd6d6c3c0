package com.cyrevan.adsdk;

import com.cyrevan.sdk.AdLoader;
import com.cyrevan.sdk.AdSpace;

import java.util.Set;

public final class DelayedRequestThread extends Thread
{
	private String url = "";
	private int delay = 0;
	private AdLoader loader;
	
	public DelayedRequestThread(AdLoader loader, String url, int delay)
	{
		this.loader = loader;
		this.url = url;
		this.delay = delay;
	}
	
	public final void run()
	{
		AdSpace adSpace = null;
		
		if (url == null)
		{
			return;
		}
		super.run();
		
		try
		{
			if (delay == 0)
			{
				delay = 0;
			}
			else
			{
				delay = 500;
			}
			
			Thread.sleep(delay);
			
			for (Integer id : (Set<Integer>)loader.adSpaces.keySet())
			{
				if (id.intValue() != 768123)
				{
					adSpace = (AdSpace)loader.adSpaces.get(id);
				}
			}
			
			AdDataHandler adHandler = new AdDataHandler(adSpace);
			
			AdLoader.getInstance().loadAdData(url, 2, adHandler);
			
			if (loader.pendingQueue != null)
			{
				loader.pendingQueue.remove(0);
			}
		}
		catch (InterruptedException ex)
		{
			return;
		}
	}
}
