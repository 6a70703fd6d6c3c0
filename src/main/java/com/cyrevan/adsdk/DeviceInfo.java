package com.cyrevan.adsdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.cyrevan.sdk.AdLoader;

public final class DeviceInfo
{
	public String phoneNumber = "";
	public String simSerial = "";
	public String deviceId = "";
	public String subscriberId = "";
	public String networkType = "";
	public String deviceModel = "UNKNOW";
	public String location = "0-0-0";
	public String densityName = "";
	public int densityLevel = 0;
	public boolean hasRealDeviceId = true;
	public int versionCode = -1;
	public int screenWidth = 0;
	public int screenHeight = 0;
	
	public DeviceInfo(AdLoader loader, Context context)
	{
		deviceModel = Build.MODEL.replace(" ", "");
		deviceModel = deviceModel.replace("&", "");
		
		TelephonyManager telephonyManager = null;
		PackageManager packageManager = null;
		if(loader.permissions.hasLocationPermission)
		{
			location = LocationHelper.getLocationString(context);
		}
		
		String serial = "";
		String device = "";
		String phoneSubscriber = "";
		String line1Number = "";
		String networkTypeName = "Mobile";
		
		if(loader.permissions.hasPhoneState)
		{
			telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			serial = telephonyManager.getSimSerialNumber();
			if(serial != null)
			{
				simSerial = serial.replace(" ", "");
			}
			
			device = telephonyManager.getDeviceId();
			if(device != null)
			{
				deviceId = device;
			}
			
			phoneSubscriber = telephonyManager.getSubscriberId();
			if(phoneSubscriber != null)
			{
				subscriberId = phoneSubscriber;
			}
			hasRealDeviceId = (device != null && !device.equals("000000000000000"));
			
			line1Number = telephonyManager.getLine1Number();
			if(line1Number != null)
			{
				phoneNumber = line1Number;
			}
			
			switch(telephonyManager.getNetworkType())
			{
				case TelephonyManager.NETWORK_TYPE_UMTS:
					networkTypeName = "UMTS";
					break;
					
				case TelephonyManager.NETWORK_TYPE_HSDPA:
					networkTypeName = "HSDPA";
					break;
					
				case TelephonyManager.NETWORK_TYPE_HSPA:
					networkTypeName = "HSPA";
					break;
					
				case TelephonyManager.NETWORK_TYPE_HSUPA:
					networkTypeName = "HSUPA";
					break;
					
				case TelephonyManager.NETWORK_TYPE_CDMA:
					networkTypeName = "CDMA";
					break;
					
				case TelephonyManager.NETWORK_TYPE_EDGE:
					networkTypeName = "EDGE";
					break;
					
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
					networkTypeName = "EVDO";
					break;
					
				case TelephonyManager.NETWORK_TYPE_GPRS:
					networkTypeName = "GPRS";
					break;
					
				case TelephonyManager.NETWORK_TYPE_1xRTT:
					networkTypeName = "1xRTT";
					break;
					
				default:
					networkTypeName = "UNKNOW";
					break;
			}
		}
		
		if(loader.permissions.hasWifiState || loader.permissions.hasNetworkState)
		{
			final ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			
			if(loader.permissions.hasNetworkState)
			{
				final NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				final NetworkInfo.State mobileState = mobile == null ? null : mobile.getState();
				if(NetworkInfo.State.CONNECTED == mobileState || mobileState == NetworkInfo.State.CONNECTING)
				{
					networkType = networkTypeName;
				}
			}
			
			if(loader.permissions.hasWifiState && loader.permissions.hasNetworkState)
			{
				final NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				final NetworkInfo.State wifiState = wifi == null ? null : wifi.getState();
				if(NetworkInfo.State.CONNECTED == wifiState || wifiState == NetworkInfo.State.CONNECTING)
				{
					networkType = "WIFI";
				}
			}
		}
		
		final WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		screenHeight = windowManager.getDefaultDisplay().getHeight();
		if(screenWidth > screenHeight)
		{
			int temp = screenWidth;
			screenWidth = screenHeight;
			screenHeight = temp;
		}
		
		final int smallerSide = (screenWidth < screenHeight) ? screenWidth : screenHeight;
		if(smallerSide >= 480)
        {
        	densityName = "hdpi";
        	densityLevel = 2;
        }
        else if(smallerSide >= 320)
        {
        	densityName = "mdpi";
        	densityLevel = 1;
        }
        else
        {
        	densityName = "ldpi";
        	densityLevel = 0;
        }
		
		try
        {
            packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            versionCode = -1;
            e.printStackTrace();
        }
	}
}
