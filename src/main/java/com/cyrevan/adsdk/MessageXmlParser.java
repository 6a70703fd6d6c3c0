/*
 * Parses a pushed XML stream into one AdSpaceConfig and hands it to AdLoader to show as a push
 * notification. onStream builds a SAX parser, turning off external entities where the factory
 * supports it, and parses with this object as the handler. startElement copies the attributes of
 * each "message" element into the config, and endElement shows it. Parser, IO and configuration
 * errors are swallowed, and onDone only logs a failure.
 */
package com.cyrevan.adsdk;

import android.util.Log;

import com.cyrevan.sdk.AdLoader;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Iterates through an XML stream to build an AdSpaceConfig
 *
 */
public final class MessageXmlParser extends DefaultHandler implements
		StreamCallback {

	/**
	 * One instance is reused for every message element, so an attribute missing from a later
	 * element keeps its earlier value.
	 */
	private AdSpaceConfig message = new AdSpaceConfig();

	public MessageXmlParser() {

	}

	@Override
	public final void startElement(String namespaceURI, String localName,
			final String qName, Attributes attributes) {
		// Only the qualified name is compared; elements with other names are ignored.
		if (qName.equals("message")) {

			if (attributes.getIndex("title") >= 0) {
				this.message.title = attributes.getValue("title");
			}

			if (attributes.getIndex("method") >= 0) {
				this.message.method = attributes.getValue("method");
			}

			if (attributes.getIndex("content") >= 0) {
				this.message.content = attributes.getValue("content");
			}

			if (attributes.getIndex("link") >= 0) {
				this.message.link = attributes.getValue("link");
			}

			if (attributes.getIndex("type") >= 0) {
				this.message.type = attributes.getValue("type");
			}

			if (attributes.getIndex("cid") >= 0) {
				String cidValue = attributes.getValue("cid");
				// Integer.parseInt throws NumberFormatException on a non-numeric value; none of
				// onStream's catches match it.
				this.message.cid = Integer.parseInt(cidValue);
			}

			if (attributes.getIndex("id") >= 0) {
				String idValue = attributes.getValue("id");
				this.message.id = Integer.parseInt(idValue);
			}
		}
	}

	@Override
	public final void endElement(String uri, String localName, String name) {
		if (name.equals("message")) {
			// A notification is shown for each closing message element, so two elements give two
			// notifications.
			AdLoader.getInstance().showPushNotification(this.message);
		}
	}

	@Override
	public final void onStream(InputStream stream) {
		SAXParser parser;
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			try {
				// If the factory rejects a feature, the exception is caught and parsing goes on
				// without it.
				factory.setFeature(
						"http://xml.org/sax/features/external-general-entities",
						false);
				factory.setFeature(
						"http://xml.org/sax/features/external-parameter-entities",
						false);
			} catch (Exception eFeature) {
				// Parser does not know these features; parse without them
			}
			parser = factory.newSAXParser();
			// Callbacks run on the calling thread, so notifications are shown before onStream
			// returns.
			parser.parse(stream, this);
		} catch (SAXException eSAX) {
		} catch (IOException eIO) {
		} catch (ParserConfigurationException eP) {
		} catch (FactoryConfigurationError eF) {
		}
	}

	@Override
	public final void onDone() {
		Log.e("NotifyMessageHandler", "load ad space data failure");
	}
}
