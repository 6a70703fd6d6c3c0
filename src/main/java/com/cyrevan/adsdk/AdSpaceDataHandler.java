/*
 * Parses a space's XML with SAX. Each ad element becomes the address of that ad's own XML file,
 * and the attributes of the space element configure the space and shared static settings. For most
 * spaces the addresses are queued in the AdData preferences under keys 0, 1, 2 and so on. They are
 * committed when the space element closes, and their count is then sent to the loader's main
 * handler. For the space whose id is 768123, each ad is loaded at once through an AdDataHandler
 * instead, and nothing is stored or announced.
 */
package com.cyrevan.adsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Message;
import android.util.Log;

import com.cyrevan.sdk.AdLoader;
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

public final class AdSpaceDataHandler extends DefaultHandler implements StreamCallback {
	
	private AdSpace space;
	private List adIds;
	private SharedPreferences prefs = null;
	/**
	 * Next preference key, and after the parse the number of addresses stored; three ads give keys
	 * 0, 1 and 2 and a count of 3.
	 */
	private int storedCount = 0;
	private Editor editor = null;
	private Context context;

    public AdSpaceDataHandler(AdSpace space) {
		this.adIds = new LinkedList();
		this.space = space;

	    this.context = space.getContext();
	    // A single editor stays open across the whole parse and is committed once, at the end of
	    // the space element.
	    this.prefs = context.getSharedPreferences("AdData", Context.MODE_PRIVATE);
	    this.editor = prefs.edit();
	}

	public final void startElement(String uri, String localName, String qName, Attributes attributes) {
		if(qName.equals("ad")) {
			if(attributes.getIndex("id") >= 0) {
				String idString = attributes.getValue("id");
				int id = Integer.parseInt(idString);
				
				// The address combines the id's formatted path with the device density name, so
				// each ad has a separate file per density.
				StringBuilder sb = new StringBuilder();
				sb.append("http://static.adnetwork.example/file/ad");
				sb.append(AdSpaceCountdown.formatPath(id));
				sb.append('/');
				sb.append(AdLoader.getInstance().getDensityName());
				sb.append(".xml");
				if(this.space.getId() == 768123) {
					AdLoader.getInstance().loadAdData(sb.toString(), 3, new AdDataHandler(this.space));
				} else {
					// Keys are the running count written as a decimal string.
					editor.putString(storedCount + "", sb.toString());
					storedCount++;
				}
				this.adIds.add(id);
			}
		}
		
		// Space attributes take effect as they are read. A malformed number or colour throws and
		// stops the parse, but attributes applied earlier stay applied.
		if(qName.equals("space")) {
            if(attributes.getIndex("background") >= 0) {
                String colorString = attributes.getValue("background");
                int bgColor = Color.parseColor(colorString);
                this.space.setBgColor(bgColor);
            }

            if(attributes.getIndex("bordercolor") >= 0) {
                String colorString = attributes.getValue("bordercolor");
                int color = Color.parseColor(colorString);
                this.space.setBorderColor(color);
            }
			
			if(attributes.getIndex("fontcolor") >= 0) {
                String colorString = attributes.getValue("fontcolor");
                int color = Color.parseColor(colorString);
                this.space.setReserved(color);
            }
			
			if(attributes.getIndex("state") >= 0) {
                String stateString = attributes.getValue("state");
                int state = Integer.parseInt(stateString);
                AdSpace.setRefreshGap(state);
            }
			
			if(attributes.getIndex("downmode") >= 0) {
                String downModeString = attributes.getValue("downmode");
                int downMode = Integer.parseInt(downModeString);
                AdSpace.setLoadMode(downMode);
            }
			
			if(attributes.getIndex("refeshtime") >= 0) {
                String refeshTimeString = attributes.getValue("refeshtime");
                int refeshTime = Integer.parseInt(refeshTimeString);
                this.space.setInterval(refeshTime);
            }

            if(attributes.getIndex("isonpush") >= 0) {
				String roundString = attributes.getValue("isonpush");
				int isOnPush = Integer.parseInt(roundString);
				AdSpace.setRetryCount(isOnPush);
            }

            // The upgrade fields in AdConfig are written only when isonupgrade is exactly 1;
            // otherwise their earlier values remain.
            if(attributes.getIndex("isonupgrade") >= 0) {
				String isOnUpgradeString = attributes.getValue("isonupgrade");
				int isOnUpgrade = Integer.parseInt(isOnUpgradeString);
				if(isOnUpgrade == 1) {
					if(attributes.getIndex("filepath") >= 0) {
						AdConfig.upgradeUrl = attributes.getValue("filepath");
					}

					if(attributes.getIndex("version") >= 0) {
						String versionString = attributes.getValue("version");
						AdConfig.upgradeVersion = Integer.parseInt(versionString);
					}

					if(attributes.getIndex("upgradeinfo") >= 0) {
						String upgradeinfo = attributes.getValue("upgradeinfo");
						AdConfig.upgradeInfo = upgradeinfo;
					}
				}
            }
		}
	}

	public final void endElement(String uri, String localName, String qName) {
		// Only spaces other than 768123 commit and announce, matching the branch that queued
		// addresses.
		if(qName.equals("space") && this.space.getId() != 768123) {
			editor.commit();
			
			Message message = AdLoader.getInstance().mainHandler.obtainMessage();
	        message.what = 1;
	        // arg1 tells the receiver how many keys, counting from 0, this parse stored.
	        message.arg1 = storedCount;
	        AdLoader.getInstance().mainHandler.sendMessage(message);
	        // Reset so that a second space element in the same stream starts again at key 0.
	        storedCount = 0;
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
			// Parse failures end quietly, with no log and no message to the main handler.
			return;
		}
	}

	/**
	 * Only logs.
	 */
	public final void onDone() {
		Log.e("AdSpaceDataHandler", "load ad space data failure");
	}
}
