package com.cyrevan.adsdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.cyrevan.sdk.AdLoader;

public final class PermissionChecker
{
	private boolean hasInternet = false;
	public boolean hasPhoneState = false;
	public boolean hasNetworkState = false;
	public boolean hasWifiState = false;
	private boolean hasStoragePermission = false;
	public boolean hasLocationPermission = false;
	public boolean hasCallPermission = false;
	
	public PermissionChecker(AdLoader loader, Context context)
	{
		hasInternet = context.checkCallingOrSelfPermission(Manifest.permission.INTERNET) != PackageManager.PERMISSION_DENIED;
		hasPhoneState = context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_DENIED;
		hasNetworkState = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_DENIED;
		hasWifiState = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_DENIED;
		hasStoragePermission = context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED;
		hasCallPermission = context.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_DENIED;
		hasLocationPermission = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_DENIED;
		
		StringBuilder permissionTip = new StringBuilder();
		if(!hasInternet)
		{
			permissionTip.append("INTERNET ");
		}
		if(!hasPhoneState)
		{
			permissionTip.append("READ_PHONE_STATE ");
		}
		if(!hasWifiState)
		{
			permissionTip.append("ACCESS_WIFI_STATE ");
		}
		if(!hasNetworkState)
		{
			permissionTip.append("ACCESS_NETWORK_STATE ");
		}
		if(!hasStoragePermission)
		{
			permissionTip.append(",WRITE_EXTERNAL_STORAGE ");
		}
		
		if(permissionTip.length() > 0)
		{
			Toast.makeText(context, "you must add permission :\n" + permissionTip.toString(), Toast.LENGTH_SHORT).show();
		}
	}
}
