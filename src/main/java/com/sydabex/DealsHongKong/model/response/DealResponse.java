/*
 * Entries root of a deal list. Its dealItem children are read inline into entries, and an optional
 * graphic string stays null when it is absent.
 */
package com.sydabex.DealsHongKong.model.response;

import com.sydabex.DealsHongKong.model.Deal;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "entries")
public class DealResponse {
	@ElementList(inline = true)
	private List<Deal> entries;
	@Element(name = "graphic", required = false)
	public String graphic;

	public List<Deal> getEntries() {
		return entries;
	}

	public void setEntries(List<Deal> entries) {
		this.entries = entries;
	}

}
