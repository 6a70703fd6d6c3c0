/*
 * Plain mutable holder of one ad's ids, type, text, title, link and method, with no behaviour.
 */
package com.cyrevan.adsdk;

public final class AdSpaceConfig {

    public int cid;
    public int id;
    
    public String type;
    public String content;
    public String title;
    public String link;

	public String method;

}
