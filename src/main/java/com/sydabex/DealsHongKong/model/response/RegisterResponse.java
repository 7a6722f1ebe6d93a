/*
 * Entries root with a required userID element; a response without it fails to parse.
 */
package com.sydabex.DealsHongKong.model.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "entries")
public class RegisterResponse {
	@Element(name = "userID")
	public int userID;
}
