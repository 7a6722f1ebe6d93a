/*
 * Callbacks for a favorites-list request: a FavoritesResponse on success, a failure signal with no
 * arguments, or a network exception.
 */
package com.sydabex.DealsHongKong.handler;

import com.sydabex.DealsHongKong.model.response.FavoritesResponse;

public interface HanlderlistFavorite extends BaseRequestHandler {
	public void onFavoriteSuccess(FavoritesResponse response);

	public void onFavoriteFail();
}
