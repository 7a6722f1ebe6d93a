/*
 * Loads a deal list from the file named by the request's link, under the stored language's path,
 * and passes it to the DealHandler. Errors reach the handler through BaseRequestTask.
 */
package com.sydabex.DealsHongKong.task;

import android.content.Context;

import com.sydabex.DealsHongKong.base.BaseActivity;
import com.sydabex.DealsHongKong.handler.BaseRequestHandler;
import com.sydabex.DealsHongKong.handler.DealHandler;
import com.sydabex.DealsHongKong.model.request.DealRequest;
import com.sydabex.DealsHongKong.model.response.DealResponse;
import com.sydabex.DealsHongKong.net.DealHKAPI;
import com.sydabex.DealsHongKong.utils.PrefUtils;

import retrofit.RetrofitError;

public class DealTask extends BaseRequestTask<DealRequest, Void, DealResponse> {

	private Context context;
	private DealHandler handler;

	@Override
	protected Context getContext() {
		return context;
	}

	public DealTask(Context context, DealHandler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected DealResponse doInBackground() throws RetrofitError {
		DealRequest request = params[0];
		// With no saved language the path falls back to "en". The link is used as given, so it
		// must already be the file name the server expects.
		return DealHKAPI.getService().getDeal(PrefUtils.readPreferencesContext(context, BaseActivity.PREF_LANGUAGE, "en"), request.getLink());

	}

	@Override
	protected void onSuccess(DealResponse res) {
		handler.onDealSucess(res);
	}

	@Override
	protected void onFailConnect() {
	}

	@Override
	protected BaseRequestHandler getHandler() {
		return handler;
	}

}
