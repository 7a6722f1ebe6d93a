/*
 * Entries root with two required boolean elements, notags and error; if either is missing, parsing
 * fails.
 */
package com.sydabex.DealsHongKong.model.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "entries")
public class ShowScreenResponse {
	@Element(name = "notags")
	public boolean notags;
	@Element(name = "error")
	public boolean error ;
}
