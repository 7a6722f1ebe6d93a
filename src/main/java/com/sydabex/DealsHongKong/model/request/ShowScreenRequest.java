/*
 * Adds an integer user ID, zero until set, to DealsHKRequest.
 */
package com.sydabex.DealsHongKong.model.request;

public class ShowScreenRequest extends DealsHKRequest {
	private int userId;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

}
