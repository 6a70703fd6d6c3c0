package com.cyrevan.adsdk;

import com.cyrevan.sdk.AdLoader;

public final class AdContentTask implements Runnable
{
	private AdLoader loader;
	private final int adHeight;
	private final int adWidth;
	private final String adKey;
	private final String adSettings;
	private final AdLoader targetLoader;
	private final int spaceId;
	private final int sizeType;
	
	public AdContentTask(AdLoader loader, int width, int height, String adKey, String adSettings, AdLoader targetLoader, int id, int sizeType)
	{
		this.loader = loader;
		adWidth = width;
		adHeight = height;
		this.adKey = adKey;
		this.adSettings = adSettings;
		this.targetLoader = targetLoader;
		this.spaceId = id;
		this.sizeType = sizeType;
	}
	
	@Override
	public final void run()
	{
		if(adWidth == 0 && adHeight == 0)
		{
			String adUri = Downloader.startDownload(loader.context, adKey, 0, 0, adSettings, AdLoader.getInstance().settings.tempPath);
			loader.installer.installApk(adUri, 0, 0, 0, targetLoader, spaceId);
			return;
		}
		else
		{
			String adUri = null;
			if(targetLoader == null)
			{
				adUri = Downloader.startDownload(loader.context, adKey, adWidth, adHeight, adSettings, AdLoader.getInstance().settings.tempPath);
			}
			else
			{
				adUri = Downloader.startDownload(loader.context, adKey, adWidth, adHeight, adSettings, targetLoader.settings.tempPath);
			}

			if(adUri != null)
			{
				loader.installer.installApk(adUri, adWidth, adHeight, sizeType, targetLoader, spaceId);
			}
		}
	}
}
