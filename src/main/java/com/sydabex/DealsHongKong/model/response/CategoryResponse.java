/*
 * Reads an entries root into a list of Category items. Their menuItem elements sit directly under
 * the root and are read inline, with no wrapper element.
 */
package com.sydabex.DealsHongKong.model.response;

import com.sydabex.DealsHongKong.model.Category;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "entries")
public class CategoryResponse {
	@ElementList(inline = true)
	private List<Category> entries;

	public List<Category> getEntries() {
		return entries;
	}

	public void setEntries(List<Category> entries) {
		this.entries = entries;
	}

	

}
