/*
 * Asks the server to add one deal to a user's favorites and passes the reply to the
 * FavoriteAddHandler. Errors reach the handler through BaseRequestTask.
 */
package com.sydabex.DealsHongKong.task;

import android.content.Context;

import com.sydabex.DealsHongKong.base.BaseDrawerActivitys;
import com.sydabex.DealsHongKong.handler.BaseRequestHandler;
import com.sydabex.DealsHongKong.handler.FavoriteAddHandler;
import com.sydabex.DealsHongKong.model.request.FavoriteRequest;
import com.sydabex.DealsHongKong.model.response.FavoritesResponse;
import com.sydabex.DealsHongKong.net.DealHKAPI;

import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;

public class FavoriteAddTask extends BaseRequestTask<FavoriteRequest, Void, FavoritesResponse> {

	private BaseDrawerActivitys context;
	private FavoriteAddHandler handler;

	@Override
	protected Context getContext() {
		return context;
	}

	public FavoriteAddTask(BaseDrawerActivitys context, FavoriteAddHandler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected FavoritesResponse doInBackground() throws RetrofitError {
		// The task must be executed with at least one FavoriteRequest; only the first one is used.
		FavoriteRequest Request = params[0];
		Map<String, String> map = new HashMap<String, String>();
		// Concatenating with "" turns each id into its text form, for example 42 becomes "42". The
		// key names userID and dealID must match what the server reads.
		map.put("userID", "" + Request.userId);
		map.put("dealID", "" + Request.dealId);
		
		return DealHKAPI.getService().favoriteAdd(map);
		
	}

	@Override
	protected void onSuccess(FavoritesResponse res) {
		handler.onFavoriteAddSucess(res);
	}

	@Override
	protected void onFailConnect() {
	}

	@Override
	protected BaseRequestHandler getHandler() {
		return handler;
	}

}
