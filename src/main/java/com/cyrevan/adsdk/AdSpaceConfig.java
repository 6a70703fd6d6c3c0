package com.cyrevan.adsdk;

public final class AdSpaceConfig {

    public int height;
    public int width;
    
    public String url;
    public String description;
    public String title;
    public String imageUrl;

	public String text;

}
