/*
 * Holds one ad's fields as parsed from XML. It is Serializable so it can travel in a Message
 * bundle or in Intent extras. Setters fill it during parsing, and the HTML bodies for the two
 * orientations are built up piece by piece and read back as strings.
 */
package com.cyrevan.adsdk;

import java.io.Serializable;

/**
 * 广告信息
 */
public final class AdInfo implements Serializable {
	private static final long serialVersionUID = 4341766006642591747L;

	private int id;
	private int cid;
	private String type = "";
	private String name = "";
	private String link = "";
	private String promptInfo = "";

	/**
	 * Builders so that split SAX text can be appended; both start empty, so an ad without that
	 * element shows an empty page.
	 */
	private StringBuilder horizontalText = new StringBuilder();
	private StringBuilder verticalText = new StringBuilder();

	/**
	 * Zero means no border. AdWebView then copies in the space's colour, and a parsed, fully
	 * transparent colour is treated the same way.
	 */
	private int borderColor;

	public final String getPromptInfo() {
		return promptInfo;
	}

	public final void setPromptInfo(String promptInfo) {
		this.promptInfo = promptInfo;
	}

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}
	
	public final int getCid() {
		return cid;
	}
	
	public final void setCid(int cid) {
		this.cid = cid;
	}

	public final String getLink() {
		return link;
	}
	
	public final void setLink(String link) {
		this.link = link;
	}
	
	public final void setType(String type) {
		this.type = type;
	}
	
	public final String getType() {
		return type;
	}
	
	public final void setState(int state) {
		
	}
	
	public final void appendHorizontal(String text) {
		this.horizontalText.append(text);
	}

	public final String getHorizontal() {
		return this.horizontalText.toString();
	}

	public final void appendVertical(String text) {
		this.verticalText.append(text);
	}

	public final String getVertical() {
		return verticalText.toString();
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	public final void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
	}

	public final int getBorderColor() {
		return this.borderColor;
	}
}
