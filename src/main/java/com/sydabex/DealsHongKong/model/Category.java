/*
 * Menu item that Simple XML reads from a menuItem element. Every element is optional, so a missing
 * id or order stays -1, a missing string stays empty rather than null, and adFreq stays 0.
 */
package com.sydabex.DealsHongKong.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "menuItem")
public class Category {
	@Element(required = false)
	public int adFreq;
	@Element(name = "id", required = false)
	public int id = -1;
	@Element(name = "order", required = false)
	public int order = -1;
	@Element(name = "type", required = false)
	public String type = "";
	@Element(name = "intl", required = false)
	public String intl = "";
	@Element(name = "displayName", required = false)
	public String displayName = "";
	@Element(name = "xmlFile", required = false)
	public String xmlFile = "";
	@Element(name = "image", required = false)
	public String image = "";
	/**
	 * PushNotifyRequest reads isCheck, which holds the selection state, and sends it as "true" or
	 * "false" under this item's intl.
	 */
	@Element(required = false)
	public boolean isCheck = false;

}
