package com.sydabex.DealsHongKong.task;

import android.content.Context;

import com.sydabex.DealsHongKong.handler.BaseRequestHandler;
import com.sydabex.DealsHongKong.handler.FavoriteHandler;
import com.sydabex.DealsHongKong.model.request.FavoriteRequest;
import com.sydabex.DealsHongKong.model.response.FavoritesResponse;
import com.sydabex.DealsHongKong.net.DealHKAPI;

import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;

/**
 * Asks the server whether a deal is already in a user's favorites and passes the reply to the
 * FavoriteHandler. Errors reach the handler through BaseRequestTask.
 */
public class FavoriteCheckTask extends BaseRequestTask<FavoriteRequest, Void, FavoritesResponse> {

	private Context context;
	private FavoriteHandler handler;

	@Override
	protected Context getContext() {
		return context;
	}

	public FavoriteCheckTask(Context context, FavoriteHandler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected FavoritesResponse doInBackground() throws RetrofitError{
		// Only the first execute argument is used; it supplies both ids.
		FavoriteRequest Request = params[0];
		Map<String, String> map = new HashMap<String, String>();
		// The ids are sent as text under the same keys that the add and remove calls use.
		map.put("userID", "" + Request.userId);
		map.put("dealID", "" + Request.dealId);
		return DealHKAPI.getService().favoriteCheck(map);
		
	}

	@Override
	protected void onSuccess(FavoritesResponse res) {
		handler.onFavoriteSucess(res);
	}

	@Override
	protected void onFailConnect() {
	}

	@Override
	protected BaseRequestHandler getHandler() {
		return handler;
	}

}
