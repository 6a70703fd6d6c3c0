package com.cyrevan.adsdk;

import android.util.Log;

import com.cyrevan.sdk.AdLoader;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public final class DataLoadTask implements Runnable
{
	private final StreamCallback callback;
	private final String url;
	private final int cacheIndex;
	
	public DataLoadTask(AdLoader loader, int cacheIndex, String url, StreamCallback callback)
	{
		this.cacheIndex = cacheIndex;
		this.url = url;
		this.callback = callback;
	}
	
	@Override
	public final void run()
	{
		AdLoader loader = AdLoader.getInstance();
		try
		{
			InputStream dataInputStream = null;
			if(loader.settings.writable && loader.settings.cacheTimes[cacheIndex] > 0)
			{
				dataInputStream = loader.openCachedStream(url, cacheIndex);
			}
			else
			{
				URLConnection conn = (new URL(url)).openConnection();
				conn.setDoInput(true);
				conn.setDoOutput(true);
				dataInputStream = conn.getInputStream();
			}
			
			if(dataInputStream != null)
			{
				callback.onStream(dataInputStream);
				if(AdConfig.logEnabled) return;
			}
		}
		catch (Exception e)
		{
			if(AdConfig.logEnabled)
			{
				Log.e("AdLoader", "load data from '" + url + "' faild");
			}
			return;
		}
		
		callback.onDone();
	}
}
