/*
 * Request that pairs a user with a deal; each public int becomes one field-map entry.
 */
package com.sydabex.DealsHongKong.model.request;

public class FavoriteRequest extends DealsHKRequest {
	public int userId;
	public int dealId;

}
