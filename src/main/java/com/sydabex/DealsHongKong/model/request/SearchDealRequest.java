/*
 * Adds a search term field to DealsHKRequest, with a getter and setter.
 */
package com.sydabex.DealsHongKong.model.request;

public class SearchDealRequest extends DealsHKRequest {
	private String term;

	public String getTerm() {
		return term;
	}

	public void setTerm(String term) {
		this.term = term;
	}

}
