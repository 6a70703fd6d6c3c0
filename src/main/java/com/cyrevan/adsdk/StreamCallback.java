package com.cyrevan.adsdk;

import java.io.InputStream;

public abstract interface StreamCallback
{
	public abstract void onStream(InputStream inputStream);

	public abstract void onDone();
}
