/*
 * Entries root that holds one required dealItem element, mapped to DealDetail; parsing fails if
 * that element is missing.
 */
package com.sydabex.DealsHongKong.model.response;

import com.sydabex.DealsHongKong.model.DealDetail;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "entries")
public class DealDetailResponse {
	@Element(name = "dealItem")
	private DealDetail dealDetail;

	public DealDetail getDealDetail() {
		return dealDetail;
	}

	public void setDealDetail(DealDetail dealDetail) {
		this.dealDetail = dealDetail;
	}

}
