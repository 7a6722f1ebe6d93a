/*
 * Fetches one deal's details by id in the stored language and passes the reply to the
 * DealDetailHandler. Errors reach the handler through BaseRequestTask.
 */
package com.sydabex.DealsHongKong.task;

import android.content.Context;

import com.sydabex.DealsHongKong.base.BaseActivity;
import com.sydabex.DealsHongKong.handler.BaseRequestHandler;
import com.sydabex.DealsHongKong.handler.DealDetailHandler;
import com.sydabex.DealsHongKong.model.request.DealDetailRequest;
import com.sydabex.DealsHongKong.model.response.DealDetailResponse;
import com.sydabex.DealsHongKong.net.DealHKAPI;
import com.sydabex.DealsHongKong.utils.PrefUtils;

import retrofit.RetrofitError;

public class DealDetailTask extends BaseRequestTask<DealDetailRequest, Void, DealDetailResponse> {

	private Context context;
	private DealDetailHandler handler;

	@Override
	protected Context getContext() {
		return context;
	}

	public DealDetailTask(Context context, DealDetailHandler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected DealDetailResponse doInBackground() throws RetrofitError {
		// The task must be executed with at least one DealDetailRequest; only the first one is
		// used.
		DealDetailRequest request = params[0];

		// The language is read from stored preferences, defaulting to "en" when nothing is saved,
		// and is placed into the URL path as is.
		return DealHKAPI.getService().dealDetail(PrefUtils.readPreferencesContext(context, BaseActivity.PREF_LANGUAGE, "en"), request.getDealid());
	}

	@Override
	protected void onSuccess(DealDetailResponse res) {
		handler.onDealDetailSucess(res);
	}

	@Override
	protected void onFailConnect() {
	}

	@Override
	protected BaseRequestHandler getHandler() {
		return handler;
	}

}
