/*
 * Logs an existing user in with email and password, together with the device's registration id and
 * a language. It passes the reply to the LoginHandler.
 */
package com.sydabex.DealsHongKong.task;

import android.content.Context;

import com.sydabex.DealsHongKong.base.BaseActivity;
import com.sydabex.DealsHongKong.handler.BaseRequestHandler;
import com.sydabex.DealsHongKong.handler.LoginHandler;
import com.sydabex.DealsHongKong.model.request.RegisterRequest;
import com.sydabex.DealsHongKong.model.response.RegisterResponse;
import com.sydabex.DealsHongKong.net.DealHKAPI;

import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;

public class LoginTask extends BaseRequestTask<RegisterRequest, Void, RegisterResponse> {

	private BaseActivity context;
	private LoginHandler handler;

	@Override
	protected Context getContext() {
		return context;
	}

	public LoginTask(BaseActivity context, LoginHandler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected RegisterResponse doInBackground() throws RetrofitError {
		// The login request reuses the registration request type; only its email and password are
		// read.
		RegisterRequest regisRequest = params[0];

		Map<String, String> map = new HashMap<String, String>();
		map.put("email", regisRequest.email);
		map.put("password", regisRequest.password);
		// Any language other than "en" is sent as "zh", so the server always receives one of these
		// two values.
		if (context.getLanguage().equals("en")) {
			map.put("lang", "en");
		} else {
			map.put("lang", "zh");
		}
		// The device id sent here comes from the activity's getRegId, which ties this login to the
		// current device.
		map.put("device_ID", context.getRegId());

		return DealHKAPI.getService().loginAccount(map);
	}

	@Override
	protected void onSuccess(RegisterResponse res) {
		handler.onLoginSuccess(res);
	}

	/**
	 * This is the only task here that reports failure itself. A failed login therefore reaches the
	 * handler twice, first through onLoginFail and then through onNetworkError.
	 */
	@Override
	protected void onFailConnect() {
		handler.onLoginFail();
	}

	@Override
	protected BaseRequestHandler getHandler() {
		return handler;
	}

}
