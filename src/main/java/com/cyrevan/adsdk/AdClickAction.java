package com.cyrevan.adsdk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;

import com.cyrevan.sdk.AdActivity;
import com.cyrevan.sdk.AdLoader;

public final class AdClickAction implements Runnable
{
	private AdLoader loader;
	private final AdInfo adInfo;
	
	public AdClickAction(AdLoader loader, AdInfo adInfo)
	{
		this.loader = loader;
		this.adInfo = adInfo;
	}
	
	@Override
	public final void run()
	{
		if(adInfo == null) return;
		
		Intent adIntent = null;
		final String action = adInfo.getType();
		String endUrl = AdLoader.appendDeviceParams(loader, adInfo.getLink(), action, adInfo.getCid(), adInfo.getId());
		
		int cid = adInfo.getCid();
        int id = adInfo.getId();
        String name = adInfo.getName();
		
		endUrl = endUrl.replace("#adid", Integer.toString(adInfo.getId()));
		endUrl = endUrl.replace("#cid", Integer.toString(adInfo.getCid()));
		
		final Bundle webBundle = new Bundle();
		if(action.equals("open") || action.equals("regist") || action.equals("install"))
        {
        	webBundle.putString("Name", name);
        	webBundle.putString("Type", action);
            webBundle.putInt("Cid", cid);
            webBundle.putInt("Id", id);
            webBundle.putString("Link", endUrl);
            webBundle.putInt("ProductType", AdConfig.pushCid);
        }
        
        if(action.equals("open"))
        {
        	adIntent = new Intent(loader.context.getApplicationContext(), AdActivity.class);
        	webBundle.putInt("Action", 0);
        	adIntent.putExtras(webBundle);
        }
        else if(action.equals("regist"))
        {
        	adIntent = new Intent(loader.context.getApplicationContext(), AdActivity.class);
        	webBundle.putInt("Action", 0);
        	adIntent.putExtras(webBundle);
        }
        else if(action.equals("install"))
        {
        	webBundle.putInt("userdownload", AdConfig.userDownload);
            adIntent = new Intent(loader.context.getApplicationContext(), AdActivity.class);
            webBundle.putInt("Action", 1);
            adIntent.putExtras(webBundle);
        }
        else if(action.equals("call"))
        {
        	final String phoneNumber = adInfo.getLink();
        	if(PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber))
        	{
        		if(!loader.permissions.hasCallPermission)
        		{
            		adIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        		}
        		else
        		{
            		adIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel://" + phoneNumber));
        		}
        	}
        }
        
        if(adIntent != null)
		{
			loader.context.startActivity(adIntent);
		}
	}
}
