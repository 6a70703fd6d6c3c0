/*
 * Reads an ad-space XML stream. Each ad element with an id starts a request for that ad's own XML,
 * parsed by a new AdDataParser for the same space. The space element sets colors on the AdSpace
 * and a static space id. onData runs the SAX parse with this object as handler, so every AdData
 * from those follow-up loads ends up at the same space's handler.
 */
package com.cyrevan.adsdk;

import android.graphics.Color;
import android.util.Log;

import com.cyrevan.sdk.AdLoader;
import com.cyrevan.sdk.AdSpace;

import java.io.InputStream;
import java.io.StringReader;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 广告位解析器
 * 
 * 
 */
public final class AdSpaceParser extends DefaultHandler implements StreamCallback {

    private List adIds = new LinkedList();

    private AdSpace space;

    public AdSpaceParser(AdSpace sp) {
        this.space = sp;
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes)
    {
        if (localName.equals("ad"))
        {
            if (attributes.getIndex("id") >= 0)
            {
                int id = Integer.parseInt(attributes.getValue("id"));
                // The ad's URL is the static ad directory, then CountdownOverlay.idToPath(id),
                // then the region from AdLoader, then .xml.
                String url = new StringBuilder("http://static.cyrevan.com/file/ad/").append(
                    CountdownOverlay.idToPath(id)).append('/').append(AdLoader.getInstance().getRegion()).append(
                    ".xml").toString();
                AdLoader.getInstance().requestAds(url, 2, new AdDataParser(this.space));
                adIds.add(id);
            }
        }

        if (localName.equals("space"))
        {
            if (attributes.getIndex("background") >= 0)
            {
                // Color.parseColor throws IllegalArgumentException on an unknown color. The parse
                // then stops and onData logs the error, and attributes applied before that point
                // are kept.
                int color = Color.parseColor(attributes.getValue("background"));
                space.setBgColor(color);
            }
            if (attributes.getIndex("bordercolor") >= 0)
            {
                int color = Color.parseColor(attributes.getValue("bordercolor"));
                space.setBorderColor(color);
            }
            if (attributes.getIndex("fontcolor") >= 0)
            {
                int color = Color.parseColor(attributes.getValue("fontcolor"));
                space.setTextColor(color);
            }
            if (attributes.getIndex("state") >= 0)
            {
                int state = Integer.parseInt(attributes.getValue("state"));
                // The state attribute goes to a static setter on AdSpace, so the value is shared
                // rather than kept per space.
                AdSpace.setSpaceId(state);
            }
        }
    }

    @Override
    public final void endElement(String uri, String localName, String qName)
    {}

    @Override
    public final InputSource resolveEntity(String publicId, String systemId)
    {
        // 不加载外部实体
        return new InputSource(new StringReader(""));
    }

    @Override
    public final void onData(InputStream is) {
        try
        {
            SAXParserFactory.newInstance().newSAXParser().parse(is, this);
        }
        catch (Exception e)
        {
            Log.e("AdSpaceDataHandler", e.getMessage(), e);
        }
    }

    @Override
    public final void onError() {
        Log.e("AdSpaceDataHandler", "load ad space data failure");
    }
}
