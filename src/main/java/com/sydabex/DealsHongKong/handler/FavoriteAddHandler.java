/*
 * Callback pair for adding a favorite: one method takes the FavoritesResponse, and the inherited
 * one takes a network exception.
 */
package com.sydabex.DealsHongKong.handler;

import com.sydabex.DealsHongKong.model.response.FavoritesResponse;

public interface FavoriteAddHandler extends BaseRequestHandler {
	public void onFavoriteAddSucess(FavoritesResponse response);
}
