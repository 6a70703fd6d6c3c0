/*
 * Plain holder for one notification's fields, filled by NotifyMessageParser.
 */
package com.cyrevan.adsdk;

public final class NotifyMessage {

    public int id;

    public int cid;

    public String type;

    public String content;

    public String title;

    public String link;

    public String method;
}
