package com.cyrevan.adsdk;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import com.cyrevan.sdk.AdSpace;

public final class WebsiteClickListener implements OnClickListener
{
	public WebsiteClickListener(AdSpace adSpace)
	{
		
	}
	
	@Override
	public final void onClick(View view)
	{
		final Uri uri = Uri.parse("http://www.adsdk.example/");
		final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		view.getContext().startActivity(intent);
	}
}
