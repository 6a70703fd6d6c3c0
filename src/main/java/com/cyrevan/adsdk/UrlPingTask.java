package com.cyrevan.adsdk;

import com.cyrevan.sdk.AdLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public final class UrlPingTask implements Runnable
{
	private final URL url;
	
	public UrlPingTask(AdLoader loader, URL url)
	{
		this.url = url;
	}
	
	@Override
	public final void run()
	{
		URLConnection conn = null;
		InputStream inputStream = null;
		try
		{
			conn = url.openConnection();
			conn.setReadTimeout(3000);
			conn.setConnectTimeout(3000);
			inputStream = conn.getInputStream();
			inputStream.close();
		}
		catch (IOException e)
		{
			return;
		}
	}
}
