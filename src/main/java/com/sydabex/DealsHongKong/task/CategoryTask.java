/*
 * Fetches the category menu for the activity's current language and hands it to the
 * CategoryHandler. Errors reach the handler through BaseRequestTask. No request object is read, so
 * the task can be executed without arguments.
 */
package com.sydabex.DealsHongKong.task;

import android.content.Context;

import com.sydabex.DealsHongKong.base.BaseDrawerActivitys;
import com.sydabex.DealsHongKong.handler.BaseRequestHandler;
import com.sydabex.DealsHongKong.handler.CategoryHandler;
import com.sydabex.DealsHongKong.model.request.CategoryRequest;
import com.sydabex.DealsHongKong.model.response.CategoryResponse;
import com.sydabex.DealsHongKong.net.DealHKAPI;

import retrofit.RetrofitError;

public class CategoryTask extends BaseRequestTask<CategoryRequest, Void, CategoryResponse> {

	private BaseDrawerActivitys context;
	private CategoryHandler handler;

	@Override
	protected Context getContext() {
		return context;
	}

	public CategoryTask(BaseDrawerActivitys context, CategoryHandler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected CategoryResponse doInBackground() throws RetrofitError {
		// Any language other than "zh" falls back to "en", so the path is always one of these two
		// values.
		if (context.getLanguage().equals("zh")) {
			return DealHKAPI.getService().getCategory("zh");
		} else {
			return DealHKAPI.getService().getCategory("en");
		}
	}

	@Override
	protected void onSuccess(CategoryResponse res) {
		handler.onCategorySucess(res);
	}

	/**
	 * Nothing extra happens on failure; the base class still reports the error to the handler's
	 * onNetworkError.
	 */
	@Override
	protected void onFailConnect() {
	}

	@Override
	protected BaseRequestHandler getHandler() {
		return handler;
	}

}
