/*
 * Copies the attributes of each message element into a NotifyMessage and passes it to
 * AdLoader.showNotification when that element closes. onStream runs the SAX parse with this object
 * as handler.
 */
package com.cyrevan.adsdk;

import android.util.Log;

import com.cyrevan.sdk.AdLoader;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 消息解析器
 * 
 * 
 */
public final class NotifyMessageParser extends DefaultHandler implements StreamCallback {

    /**
     * One object per parser, reused for every message element. An attribute missing from a later
     * message keeps the earlier message's value, and each call to showNotification gets the same
     * object.
     */
    private NotifyMessage msg = new NotifyMessage();

    public final void startElement(String uri, String localName, String qName, Attributes attributes)
    {
        if (qName.equals("message"))
        {
            if (attributes.getIndex("title") >= 0)
            {
                msg.title = attributes.getValue("title");
            }

            if (attributes.getIndex("method") >= 0)
            {
                msg.method = attributes.getValue("method");
            }

            if (attributes.getIndex("content") >= 0)
            {
                msg.content = attributes.getValue("content");
            }
            if (attributes.getIndex("link") >= 0)
            {
                msg.link = attributes.getValue("link");
            }
            if (attributes.getIndex("type") >= 0)
            {
                msg.type = attributes.getValue("type");
            }
            if (attributes.getIndex("cid") >= 0)
            {
                // A non-numeric cid or id throws NumberFormatException after the string fields are
                // already set. The parse then stops, onStream logs the error, and that message is
                // never shown.
                msg.cid = Integer.parseInt(attributes.getValue("cid"));
            }
            if (attributes.getIndex("id") >= 0)
            {
                msg.id = Integer.parseInt(attributes.getValue("id"));
            }
        }
    }

    public final void endElement(String uri, String localName, String qName)
    {
        if (qName.equals("message"))
        {
            // Called from inside the parse, on the thread that called onStream.
            AdLoader.getInstance().showNotification(msg);
        }
    }

    @Override
    public final InputSource resolveEntity(String publicId, String systemId)
    {
        // 不加载外部实体
        return new InputSource(new StringReader(""));
    }

    public final void onStream(InputStream is) {
        try
        {
            SAXParserFactory.newInstance().newSAXParser().parse(is, this);
        }
        catch (Exception e)
        {
            Log.e("NotifyMessageHandler", e.getMessage(), e);
        }
    }

    public final void onDone() {
        Log.e("NotifyMessageHandler", "load ad space data failure");
    }
}
