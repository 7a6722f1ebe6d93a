package com.sydabex.DealsHongKong.task;

import android.content.Context;
import android.widget.LinearLayout;

import com.sydabex.DealsHongKong.base.BaseDrawerActivitys;
import com.sydabex.DealsHongKong.handler.BaseRequestHandler;
import com.sydabex.DealsHongKong.handler.GetSettingHandler;
import com.sydabex.DealsHongKong.model.request.PushNotifyRequest;
import com.sydabex.DealsHongKong.model.response.SettingResponse;
import com.sydabex.DealsHongKong.net.DealHKAPI;

import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;

/**
 * Fetches the stored settings for a user and device pair and passes them to the GetSettingHandler.
 * Errors reach the handler through BaseRequestTask.
 */
public class GetSettingTask extends BaseRequestTask<PushNotifyRequest, Void, SettingResponse> {

	private BaseDrawerActivitys context;
	private GetSettingHandler handler;
	private LinearLayout layoutInput;

	@Override
	protected Context getContext() {
		return context;
	}

	public GetSettingTask(BaseDrawerActivitys context, GetSettingHandler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected SettingResponse doInBackground() throws RetrofitError {
		// Only the first execute argument is used; it supplies both the user id and the device id.
		PushNotifyRequest Request = params[0];
		Map<String, String> map = new HashMap<String, String>();
		// Concatenating with "" turns each id into text. A null id would be sent as the literal
		// text "null" rather than being left out.
		map.put("userID", "" + Request.getUserId());
		map.put("deviceID", "" + Request.getDeviceId());

		return DealHKAPI.getService().getSetting(map);
	}

	@Override
	protected void onSuccess(SettingResponse res) {
		handler.getSettingSuccess(res);
	}

	@Override
	protected void onFailConnect() {
	}

	@Override
	protected BaseRequestHandler getHandler() {
		return handler;
	}

}
