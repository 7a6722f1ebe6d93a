/*
 * Callbacks for registration: the RegisterResponse on success, a failure signal with no arguments,
 * or a network exception.
 */
package com.sydabex.DealsHongKong.handler;

import com.sydabex.DealsHongKong.model.response.RegisterResponse;

public interface RegisterHandler extends BaseRequestHandler {
	void onRegisSuccess(RegisterResponse registerResponse);

	void onRegisFail();
}
