/*
 * Result of a favorites call. The favorite and apiResult flags default to false when absent. The
 * deals come from a nested dealList wrapper element rather than inline children.
 */
package com.sydabex.DealsHongKong.model.response;

import com.sydabex.DealsHongKong.model.Deal;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "entries")
public class FavoritesResponse {
	@Element(name = "favorite", required = false)
	public boolean favorite;
	@Element(name = "apiResult", required = false)
	public boolean apiResult;
	/**
	 * When the response has no dealList element, this list stays null.
	 */
	@ElementList(name = "dealList", required = false)
	public List<Deal> List;

}
