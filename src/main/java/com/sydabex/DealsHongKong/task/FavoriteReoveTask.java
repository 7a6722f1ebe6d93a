/*
 * Asks the server to remove one deal from a user's favorites and passes the reply to the
 * FavoriteRemoveHandler. Errors reach the handler through BaseRequestTask.
 */
package com.sydabex.DealsHongKong.task;

import android.content.Context;

import com.sydabex.DealsHongKong.base.BaseDrawerActivitys;
import com.sydabex.DealsHongKong.handler.BaseRequestHandler;
import com.sydabex.DealsHongKong.handler.FavoriteRemoveHandler;
import com.sydabex.DealsHongKong.model.request.FavoriteRequest;
import com.sydabex.DealsHongKong.model.response.FavoritesResponse;
import com.sydabex.DealsHongKong.net.DealHKAPI;

import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;

public class FavoriteReoveTask extends BaseRequestTask<FavoriteRequest, Void, FavoritesResponse> {

	private BaseDrawerActivitys context;
	private FavoriteRemoveHandler handler;

	@Override
	protected Context getContext() {
		return context;
	}

	public FavoriteReoveTask(BaseDrawerActivitys context, FavoriteRemoveHandler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected FavoritesResponse doInBackground() throws RetrofitError {
		// Only the first execute argument is used; executing with none leaves nothing to read
		// here.
		FavoriteRequest Request = params[0];
		Map<String, String> map = new HashMap<String, String>();
		// The userID and dealID keys match the add call, so both calls identify a favorite the
		// same way.
		map.put("userID", "" + Request.userId);
		map.put("dealID", "" + Request.dealId);
		return DealHKAPI.getService().favoriteRemove(map);
		
	}

	@Override
	protected void onSuccess(FavoritesResponse res) {
		handler.onFavoriteRemoveSucess(res);
	}

	@Override
	protected void onFailConnect() {
	}

	@Override
	protected BaseRequestHandler getHandler() {
		return handler;
	}

}
