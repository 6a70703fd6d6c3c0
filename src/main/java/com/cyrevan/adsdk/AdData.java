/*
 * Holds one ad read from XML: numeric id and cid, type, name, link, an ARGB border color, and
 * horizontal and vertical text bodies. It is Serializable so AdDataParser can put it into a
 * Message bundle.
 */
package com.cyrevan.adsdk;

import java.io.Serializable;

/**
 * 广告实体数据
 * 
 * 
 */
public final class AdData implements Serializable {

    /**
     * Kept fixed so a serialized instance still matches this class; changing it makes data
     * serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 4341766006642591747L;

    private int id;

    private int cid;

    private String type = "";

    private String name = "";

    private String link = "";

    /**
     * Grows by appending, because SAX can deliver one element's text over several characters
     * calls; the getter returns the joined text as a String.
     */
    private StringBuilder horizontalContent = new StringBuilder();

    private StringBuilder verticalContent = new StringBuilder();

    /**
     * Packed color int from Color.parseColor; it stays 0 when the XML gives no bordercolor.
     */
    private int borderColor;

    public final int getId()
    {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final int getCid()
    {
        return cid;
    }

    public final void setCid(int cid) {
        this.cid = cid;
    }

    public final String getLink()
    {
        return link;
    }

    public final void setLink(String link) {
        this.link = link;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getType()
    {
        return type;
    }

    public final void setState(int state) {}

    public final void appendHorizontal(String content) {
        horizontalContent.append(content);
    }

    public final String getHorizontalContent()
    {
        return horizontalContent.toString();
    }

    public final void appendVertical(String content) {
        verticalContent.append(content);
    }

    public final String getVerticalContent()
    {
        return verticalContent.toString();
    }

    public final String getName()
    {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getBorderColor()
    {
        return borderColor;
    }

    public final void setBorderColor(int bdColor)
    {
        borderColor = bdColor;
    }
}
