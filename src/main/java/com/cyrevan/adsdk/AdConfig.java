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

	/*
	 * Process-wide tables and settings. Every field is public and static, and the non-final ones
	 * can be changed by any class. sizeTable is nested 3 x 2 x 3, with each leaf a width/height pair.
	 */
	public static final char[] encodedTable = { 'h', 'w', '^', 'z', '{', 'k', '>',
			'>', '5', 'l', '^', '{', ')', 'n', 'j', 's', ')', 'c', '^', '9',
			'9', ':', 'c', 'e', '6', 'r', '4', '+', 't', '#', 'x', 'e', ' ',
			'5', 'u', 'j', 'a', '^', 'j', '1', ')', '1', '0', ':', '6', '?',
			'k', 'v', '*', 'n', '&', '3', 'n', 'c', 'l', '0', 'x', 'z', 'v',
			'v', 's', '4', 'g', 'm', ' ', 'w', '3', '}', '#', '?', '<', '6',
			'}', 'j', 'i', 'e', '_', '0', '0', 'p', '0', '4', 's', '>', 'l',
			'h', '%', '*', 'r', 'z', '+', '@', 'h', '9', 'n', 'j', ' ', ':',
			'l', 'r', 'z', 'b', 'v', 'j', 'h', '4', 't', '6', 'z', '5', 'r',
			'>', '>', '*', 'l', 'q', '5', 'u', '0', 'q', ':', '*', '(', 'a',
			'^', '9', 't', '$', ' ', 'q', 'n', '9', ')', '3', '?', '0', 'i',
			'l', 'k', 'b', 'm', '_', '^', 'b', '%', 'r', 'a', 'v', '>', 'j',
			'f', 'o', 'p', '0', 't', ':', 's', ':', '+', ')', ' ', '~', 'b',
			'~', ':', '*', '{', '^', 'g', '*', '&', '(', 't', '9', '&', '+',
			't', '#', '@', 'n', 'y', 'm', 'x', 'k', '<', '8', '(', 'x', 'h',
			'z', 'v', '9', ' ', '?', 'u', '9', '~', '9', 'f', '}', 's', '@',
			'l', '?', '}', 'a', 'm', '*', '(', 'r', '~', '6', '(', '3', '3',
			'j', '#', 'q', 'i', '(', '+', 'f', ':', '~', ' ', '4', '$', '(',
			'?', 'o', 'f', '^', '5', '4', 'r', '4', 'w', 'x', '(', '(', 'z',
			'v', '9', 'r', 'k', '>', '%', '{', 'n', '@', '8', 's', '{', 'v',
			'9', 'v' };

	// Width/height pairs per ad type and orientation
	public static final float[][][][] sizeTable = { {
			{ { 240.0f, 36.0f }, { 320.0f, 48.0f }, { 480.0f, 72.0f } },
					{ { 320.0f, 26.0f }, { 480.0f, 40.0f }, { 800.0f, 66.0f } } },
			{ { { 240.0f, 203.0f }, { 320.0f, 270.0f }, { 480.0f, 406.0f } },
					{ { 240.0f, 203.0f }, { 320.0f, 270.0f },
							{ 480.0f, 406.0f } } },
			{ { { 240.0f, 300.0f }, { 320.0f, 460.0f }, { 480.0f, 780.0f } },
					{ { 320.0f, 220.0f }, { 480.0f, 300.0f },
							{ 800.0f, 460.0f } } } };
	/**
	 * timeouts has four entries, with index 0 set to zero. defaultTimeout is a separate value that
	 * any class can overwrite.
	 */
	public static final long[] timeouts = { 0, 60, 6000, 7200 };
	public static int defaultTimeout = 1800;
	/**
	 * These flags and the counter are plain statics with no synchronization, so writes from
	 * different threads are not coordinated.
	 */
	public static boolean debugFlag = false;
	public static boolean initialized = true;
	public static int counter = 0;

	// key material passed to CharKeyDecoder
	public static final char[] encodedData = encodedTable;
	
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
