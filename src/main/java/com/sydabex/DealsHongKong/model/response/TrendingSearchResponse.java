/*
 * Entries root whose dealItem children sit directly under the root and are read inline into a
 * public list of Deal entries.
 */
package com.sydabex.DealsHongKong.model.response;

import com.sydabex.DealsHongKong.model.Deal;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "entries")
public class TrendingSearchResponse {
	@ElementList(inline = true)
	public List<Deal> entries;

}
