/*
 * Callbacks for login: the RegisterResponse on success, a failure signal with no arguments, or a
 * network exception.
 */
package com.sydabex.DealsHongKong.handler;

import com.sydabex.DealsHongKong.model.response.RegisterResponse;

public interface LoginHandler extends BaseRequestHandler {
	void onLoginSuccess(RegisterResponse registerResponse);

	void onLoginFail();
}
