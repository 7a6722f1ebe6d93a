/*
 * Adds a link field to DealsHKRequest, read and written through its getter and setter.
 */
package com.sydabex.DealsHongKong.model.request;

/**
 * Names the feed file to load, for example deals-main.xml.
 */
public class DealRequest extends DealsHKRequest {
	private String link;

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

}
