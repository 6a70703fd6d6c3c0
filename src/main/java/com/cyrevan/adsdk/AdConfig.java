package com.cyrevan.adsdk;

public final class AdConfig
{
	public static boolean pageLoaded = false;
	public static int upgradeVersion = -1;
	public static String upgradeUrl;
	public static String upgradeInfo;
	public static int userDownload = 0;
	public static String downloadText = "立即下载";
	public static int reportMode = 0;
	public static int pushMode = 1;
	public static final long[] cacheTimes = {0, 60, 6000, 7200};
	public static int pushInterval = 1200;
	public static boolean enabled = true;
	public static int pushCid = 136;
	public static int adCid = 138;
	public static boolean checkUpgrade = true;
	// key material passed to CharKeyDecoder
	public static final char[] encodedData = AdConfig2.encodedTable;
	
	public static boolean logEnabled = true;
	public static final float[][][][] adSizes =
	{
		{
			{
				{240, 36},
				{320, 48},
				{480, 72}
			},
			{
				{320, 26},
				{480, 40},
				{800, 66}
			}
		},
		{
			{
				{240, 203},
				{320, 270},
				{480, 406}
			},
			{
				{240, 203},
				{320, 270},
				{480, 406}
			}
		},
		{
			{
				{240, 300},
				{320, 460},
				{480, 780}
			},
			{
				{320, 220},
				{480, 300},
				{800, 460}
			}
		}
	};
	
}
