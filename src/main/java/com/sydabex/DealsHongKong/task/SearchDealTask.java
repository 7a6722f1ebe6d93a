/*
 * Searches deals by a text term and reports the result to a SearchDealHandler. doInBackground
 * sends the first SearchDealRequest's term to searchDeal under a language code chosen from the
 * activity. The resulting DealResponse goes to onSearchSuccess, and a failed connection is passed
 * on as onSearchFail.
 */
package com.sydabex.DealsHongKong.task;

import android.content.Context;

import com.sydabex.DealsHongKong.base.BaseDrawerActivitys;
import com.sydabex.DealsHongKong.handler.BaseRequestHandler;
import com.sydabex.DealsHongKong.handler.SearchDealHandler;
import com.sydabex.DealsHongKong.model.request.SearchDealRequest;
import com.sydabex.DealsHongKong.model.response.DealResponse;
import com.sydabex.DealsHongKong.net.DealHKAPI;

import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;

public class SearchDealTask extends BaseRequestTask<SearchDealRequest, Void, DealResponse> {
    private BaseDrawerActivitys context;
    private SearchDealHandler handler;

    @Override
    protected Context getContext() {
        return context;
    }

    public SearchDealTask(BaseDrawerActivitys context, SearchDealHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected DealResponse doInBackground() throws RetrofitError {
        SearchDealRequest dealRequest = params[0];

        Map<String, String> map = new HashMap<String, String>();
        map.put("term", dealRequest.getTerm());
        // Only an exact "zh" selects Chinese; any other value, for example "en" or "zh-HK", falls
        // back to "en". This is the reverse default of RegisterTask, which sends "zh" unless the
        // language is exactly "en".
        return context.getLanguage().equals("zh") ? DealHKAPI.getService().searchDeal("zh", map) : DealHKAPI.getService().searchDeal("en", map);

    }

    @Override
    protected BaseRequestHandler getHandler() {
        return handler;
    }

    @Override
    protected void onSuccess(DealResponse response) {
        handler.onSearchSuccess(response);

    }

    @Override
    protected void onFailConnect() {
        handler.onSearchFail();
    }
}
