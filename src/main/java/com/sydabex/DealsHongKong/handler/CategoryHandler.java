/*
 * Callback pair for a category request: one method takes the parsed CategoryResponse, and the
 * inherited one takes a network exception.
 */
package com.sydabex.DealsHongKong.handler;

import com.sydabex.DealsHongKong.model.response.CategoryResponse;

public interface CategoryHandler extends BaseRequestHandler {
	public void onCategorySucess(CategoryResponse response);
}
