package com.cyrevan.adsdk;

import android.os.Environment;

import com.cyrevan.sdk.AdLoader;

import java.io.File;

public class StorageConfig
{
	public int keyHigh;
	public int keyLow;
	public boolean writable;
	public String tempPath;
	public String cachePath;
	public long[] cacheTimes;
	
	public StorageConfig()
	{
	}

	public StorageConfig(AdLoader loader, String hexKey)
	{
		keyHigh = 0;
		keyLow = 0;
		writable = false;
		cachePath = "/.adsdk";
		cacheTimes = AdConfig.cacheTimes;
		
		CharKeyDecoder decoder = new CharKeyDecoder(loader, AdConfig.encodedData);
		char[] key = CharKeyDecoder.hexToChars(hexKey);
		key = decoder.permute(key);
		long keyLong = CharKeyDecoder.packLong(key);
		keyHigh = (int)((keyLong >> 32) & 0xffffffff);
		keyLow = (int)(keyLong & 0xffffffff);
		
		final String cachePathTmp = System.getProperty("java.io.tmpdir") + "/";
		
		final File downloadCacheDirectory = Environment.getDownloadCacheDirectory();
		if(downloadCacheDirectory.canWrite())
		{
			tempPath = downloadCacheDirectory.getAbsolutePath() + "/";
		}
		else
		{
			tempPath = cachePathTmp;
		}
		
		String cacheUri = null;
		File sdDirectory = null;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			sdDirectory = Environment.getExternalStorageDirectory();
			if(sdDirectory.canWrite() && sdDirectory.canRead())
			{
				cacheUri = sdDirectory.getPath();
			}
		}
		else
		{
			File systemDirectory = Environment.getDataDirectory();
			if(systemDirectory.canWrite())
			{
				cacheUri = systemDirectory.getPath();
			}
			else
			{
				cacheUri = cachePathTmp;
			}
		}
		
		if(cacheUri != null)
		{
			cachePath = cacheUri + "/.adsdk";
			File cacheDirectory = new File(cachePath);
			if(!cacheDirectory.exists())
			{
				cacheDirectory.mkdirs();
			}
			
			if(cacheDirectory.isDirectory() && cacheDirectory.canWrite() && cacheDirectory.canRead())
			{
				writable = true;
			}
		}
	}

}
