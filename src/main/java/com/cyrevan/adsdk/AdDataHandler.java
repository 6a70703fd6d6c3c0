/*
 * Parses one ad's XML with SAX into an AdInfo and hands each finished ad to the space's UI
 * handler. onStream runs the parse. startElement builds an AdInfo from the attributes of each ad
 * element and makes it the current ad. characters appends text found inside horizontal or vertical
 * elements to that ad, and endElement posts the ad in a Message when its element closes.
 * currentTag is the state these callbacks share: it holds the name of the last opened element and
 * is cleared by any closing tag.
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

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 广告数据解析
 */
public final class AdDataHandler extends DefaultHandler implements StreamCallback {
	
	/**
	 * Name of the most recently opened element, or empty after any closing tag. A child element
	 * inside horizontal or vertical replaces it, so their HTML is kept only when it arrives as
	 * character data, escaped or in CDATA.
	 */
	private String currentTag = "";
	private AdSpace space;
	private final List adList = new LinkedList();
	private AdInfo currentAd;

    public AdDataHandler(AdSpace space) {
		this.space = space;
	}

	/**
	 * SAX may split one text node across several calls, so text is appended rather than set; text
	 * outside the two orientation elements is dropped.
	 */
	public final void characters(char[] ch, int start, int length) {
		if(currentTag.equals("horizontal")) {
			String textString = new String(ch, start, length);
			currentAd.appendHorizontal(textString);
		} else if(currentTag.equals("vertical")) {
			String textString = new String(ch, start, length);
			currentAd.appendVertical(textString);
		}
	}

	/**
	 * 解析节点
	 */
	public final void startElement(String uri, String localName, String qName, Attributes attributes) {
		// A missing attribute leaves the AdInfo default. A non-numeric id, state or cid makes
		// Integer.parseInt throw, which ends the whole parse in onStream.
		if(qName.equals("ad")) {
			AdInfo curAd = new AdInfo();
			if(attributes.getIndex("id") >= 0) {
				String idString = attributes.getValue("id");
				int id = Integer.parseInt(idString);
				curAd.setId(id);
			}
			
			if(attributes.getIndex("state") >= 0) {
				String stateString = attributes.getValue("state");
				int state = Integer.parseInt(stateString);
				curAd.setState(state);
			}
			
			if(attributes.getIndex("cid") >= 0) {
				String cidString = attributes.getValue("cid");
				int cid = Integer.parseInt(cidString);
				curAd.setCid(cid);
			}

			if(attributes.getIndex("link") >= 0) {
				String link = attributes.getValue("link");
				// A link that starts with a slash is made absolute by prefixing the network's
				// static image path.
				if(link.startsWith("/")) {
					link = "http://static.adnetwork.example/ImgUpload/ads/" + link;
				}
				curAd.setLink(link);
			}

			if(attributes.getIndex("name") >= 0) {
				String name = attributes.getValue("name");
				curAd.setName(name);
			}
			
			if(attributes.getIndex("type") >= 0) {
				String type = attributes.getValue("type");
				curAd.setType(type);
			}
			
			if(attributes.getIndex("bordercolor") >= 0) {
				String colorString = attributes.getValue("bordercolor");
				int borderColor = Color.parseColor(colorString);
				curAd.setBorderColor(borderColor);
			}
			
			// Without a promptinfo attribute the prompt falls back to AdConfig.downloadText.
			if(attributes.getIndex("promptinfo") >= 0) {
				String promptInfoString = attributes.getValue("promptinfo");
				curAd.setPromptInfo(promptInfoString);
			} else {
				curAd.setPromptInfo(AdConfig.downloadText);
			}
			
			this.adList.add(curAd);
			this.currentAd = curAd;
		}
		this.currentTag = qName;
	}

	public final void endElement(String uri, String localName, String qName) {
		// Clearing here stops text after a closing tag, such as whitespace between elements, from
		// being appended to the ad.
		this.currentTag = "";
		if (qName.equals("ad")) {
			// One message per ad, sent as soon as that ad closes and before the rest of the
			// document is parsed; the ad travels under the key data.
			Message message = new Message();
			message.getData().putSerializable("data", currentAd);
			space.uiHandler.sendMessage(message);
		}
	}

	// External entities are never loaded.
	public final InputSource resolveEntity(String publicId, String systemId) {
		return new InputSource(new StringReader(""));
	}

	public final void onStream(InputStream stream) {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp;
		try {
			sp = spf.newSAXParser();
			sp.parse(stream, this);
		} catch (Exception e) {
			// Any setup or parse failure, including a bad number or colour, is logged and ends the
			// parse; ads already posted stay posted.
			Log.e("AdDataHandler", e.getMessage(), e);
		}
	}

	/**
	 * Only logs; nothing is posted to the space.
	 */
	public final void onDone() {
		Log.e("AdDataHandler", "load ad data failure");
	}
}
