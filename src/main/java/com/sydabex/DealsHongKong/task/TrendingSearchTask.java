/*
 * Loads trending searches in the activity's language and passes the TrendingSearchResponse to
 * TrendingSearchHandler.onTrendingSuccess. The CategoryRequest input type is not read; only the
 * language choice shapes the request. A failed connection makes no callback.
 */
package com.sydabex.DealsHongKong.task;

import android.content.Context;

import com.sydabex.DealsHongKong.base.BaseDrawerActivitys;
import com.sydabex.DealsHongKong.handler.BaseRequestHandler;
import com.sydabex.DealsHongKong.handler.TrendingSearchHandler;
import com.sydabex.DealsHongKong.model.request.CategoryRequest;
import com.sydabex.DealsHongKong.model.response.TrendingSearchResponse;
import com.sydabex.DealsHongKong.net.DealHKAPI;

import retrofit.RetrofitError;

public class TrendingSearchTask extends BaseRequestTask<CategoryRequest, Void, TrendingSearchResponse> {
    private BaseDrawerActivitys context;
    private TrendingSearchHandler handler;

    @Override
    protected Context getContext() {
        return context;
    }

    public TrendingSearchTask(BaseDrawerActivitys context, TrendingSearchHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected TrendingSearchResponse doInBackground() throws RetrofitError {
        // This uses the same rule as SearchDealTask: an exact "zh" asks for Chinese, and any other
        // value, such as "en" or "fr", asks for "en". A null language would throw
        // NullPointerException.
        return context.getLanguage().equals("zh") ? DealHKAPI.getService().trendingDeal("zh") : DealHKAPI.getService().trendingDeal("en");
    }

    @Override
    protected BaseRequestHandler getHandler() {
        return handler;
    }

    @Override
    protected void onSuccess(TrendingSearchResponse response) {
        handler.onTrendingSuccess(response);

    }


    @Override
    protected void onFailConnect() {

    }
}
