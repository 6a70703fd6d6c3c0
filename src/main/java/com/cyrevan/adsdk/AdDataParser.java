/*
 * Turns an ad XML stream into AdData objects and posts each one to the space's UI handler.
 * onStream runs a SAX parse with this object as handler. startElement builds an AdData for each ad
 * element, characters appends text from horizontal and vertical children to it, and endElement for
 * ad sends it in a Message under key "data". curAd and curElement carry state between callbacks,
 * so they only hold meaning in the order SAX calls them.
 */
package com.cyrevan.adsdk;

import android.graphics.Color;
import android.os.Message;
import android.util.Log;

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
 * 数据解析器
 * 
 * 
 */
public final class AdDataParser extends DefaultHandler implements StreamCallback {

    private List ads = new LinkedList();

    private AdSpace space;

    private AdData curAd;

    /**
     * Name of the element opened last. Any closing tag resets it to empty, so text that follows a
     * nested child's closing tag inside horizontal or vertical is not appended.
     */
    private String curElement = "";

    protected AdDataParser(AdSpace sp) {
        space = sp;
    }

    @Override
    public final void characters(char[] ch, int start, int length)
    {
        if (curElement.equals("horizontal"))
        {
            curAd.appendHorizontal(new String(ch, start, length));
        }
        else if (curElement.equals("vertical"))
        {
            curAd.appendVertical(new String(ch, start, length));
        }
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes)
    {
        String val;

        if (qName.equals("ad"))
        {
            AdData ad = new AdData();
            // Each attribute is checked for presence before parsing. A present but non-numeric id,
            // state or cid throws NumberFormatException, which ends the parse and is logged in
            // onStream; ads already sent stay sent.
            if (attributes.getIndex("id") >= 0)
            {
                ad.setId(Integer.parseInt(attributes.getValue("id")));
            }

            if (attributes.getIndex("state") >= 0)
            {
                ad.setState(Integer.parseInt(attributes.getValue("state")));
            }

            if (attributes.getIndex("cid") >= 0)
            {
                ad.setCid(Integer.parseInt(attributes.getValue("cid")));
            }

            if (attributes.getIndex("link") >= 0)
            {
                // A link beginning with a slash is treated as relative and prefixed with the fixed
                // static-host ad directory; any other value is stored as given.
                ad.setLink((val = attributes.getValue("link")).startsWith("/") ? ("http://static.cyrevan.com/ImgUpload/ads/" + val)
                    : val);
            }

            if (attributes.getIndex("name") >= 0)
            {
                ad.setName(attributes.getValue("name"));
            }

            if (attributes.getIndex("type") >= 0)
            {
                ad.setType(attributes.getValue("type"));
            }

            // 广告边框颜色
            if (attributes.getIndex("bordercolor") >= 0)
            {
                ad.setBorderColor(Color.parseColor(attributes.getValue("bordercolor")));
            }

            ads.add(ad);
            curAd = ad;
        }

        curElement = qName;
    }

    @Override
    public final void endElement(String uri, String localName, String qName)
    {
        curElement = "";
        if (qName.equals("ad"))
        {
            // The ad travels in the Message's Bundle, which getData creates on first use, and it
            // is handled on the thread of space.uiHandler.
            Message msg = new Message();
            msg.getData().putSerializable("data", curAd);
            space.uiHandler.sendMessage(msg);
        }
    }

    @Override
    public final InputSource resolveEntity(String publicId, String systemId)
    {
        // 不加载外部实体
        return new InputSource(new StringReader(""));
    }

    @Override
    public final void onStream(InputStream is) {
        try
        {
            SAXParserFactory.newInstance().newSAXParser().parse(is, this);
        }
        catch (Exception e)
        {
            Log.e("AdDataHandler", e.getMessage(), e);
        }
    }

    @Override
    public final void onDone() {
        Log.e("AdDataHandler", "load ad data failure");
    }
}
