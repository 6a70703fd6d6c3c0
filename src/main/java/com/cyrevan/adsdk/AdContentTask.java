package com.cyrevan.adsdk;

import com.cyrevan.sdk.AdLoader;

public final class AdContentTask implements Runnable
{
	private AdLoader loader;
	private final int id;
	private final int cid;
	private final String name;
	private final String url;
	private final AdLoader targetLoader;
	private final int userDownload;
	private final int productType;
	
	public AdContentTask(AdLoader loader, int cid, int id, String name, String url, AdLoader targetLoader, int userDownload, int productType)
	{
		this.loader = loader;
		this.cid = cid;
		this.id = id;
		this.name = name;
		this.url = url;
		this.targetLoader = targetLoader;
		this.userDownload = userDownload;
		this.productType = productType;
	}
	
	@Override
	public final void run()
	{
		if(cid == 0 && id == 0)
		{
			String adUri = Downloader.startDownload(loader.context, name, 0, 0, url, AdLoader.getInstance().settings.tempPath);
			loader.installer.installApk(adUri, 0, 0, 0, targetLoader, userDownload);
			return;
		}
		else
		{
			String adUri = null;
			if(targetLoader == null)
			{
				adUri = Downloader.startDownload(loader.context, name, cid, id, url, AdLoader.getInstance().settings.tempPath);
			}
			else
			{
				adUri = Downloader.startDownload(loader.context, name, cid, id, url, targetLoader.settings.tempPath);
			}

			if(adUri != null)
			{
				loader.installer.installApk(adUri, cid, id, productType, targetLoader, userDownload);
			}
		}
	}
}
