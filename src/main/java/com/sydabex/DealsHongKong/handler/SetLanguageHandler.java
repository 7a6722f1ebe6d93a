/*
 * Callback that takes an int result for a language-setting request, plus the inherited
 * network-error callback.
 */
package com.sydabex.DealsHongKong.handler;

public interface SetLanguageHandler extends BaseRequestHandler {
	public void onSetLanguageSucess(int result);
}
