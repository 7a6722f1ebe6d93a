/*
 * Callback pair for a favorites request: one method takes the FavoritesResponse, and the inherited
 * one takes a network exception.
 */
package com.sydabex.DealsHongKong.handler;

import com.sydabex.DealsHongKong.model.response.FavoritesResponse;

public interface FavoriteHandler extends BaseRequestHandler {
	public void onFavoriteSucess(FavoritesResponse response);
}
