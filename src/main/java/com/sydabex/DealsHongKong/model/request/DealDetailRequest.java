/*
 * Request for a single deal; Jackson finds dealid through its getter and uses that name as the
 * field-map key.
 */
package com.sydabex.DealsHongKong.model.request;

public class DealDetailRequest extends DealsHKRequest {
	private int dealid;

	public int getDealid() {
		return dealid;
	}

	public void setDealid(int dealid) {
		this.dealid = dealid;
	}

}
