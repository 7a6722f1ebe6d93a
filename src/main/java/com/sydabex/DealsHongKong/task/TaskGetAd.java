/*
 * Requests data from the service's getAds call and delivers it, typed as CategoryResponse, to
 * CategoryHandler.onCategorySucess. doInBackground ignores params and sends an empty parameter
 * map, so the PushNotifyRequest input type carries nothing to the server. onFailConnect makes no
 * callback.
 */
package com.sydabex.DealsHongKong.task;

import android.content.Context;

import com.sydabex.DealsHongKong.base.BaseDrawerActivitys;
import com.sydabex.DealsHongKong.handler.BaseRequestHandler;
import com.sydabex.DealsHongKong.handler.CategoryHandler;
import com.sydabex.DealsHongKong.model.request.PushNotifyRequest;
import com.sydabex.DealsHongKong.model.response.CategoryResponse;
import com.sydabex.DealsHongKong.net.DealHKAPI;

import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;

public class TaskGetAd extends BaseRequestTask<PushNotifyRequest, Void, CategoryResponse> {
    private BaseDrawerActivitys context;
    private CategoryHandler handler;
    public int success =-1;
    public TaskGetAd(BaseDrawerActivitys context, CategoryHandler handler) {
        this.context = context;
        this.handler = handler;
    }
    @Override
    protected Context getContext() {
        return context;
    }
    private String convertToString(boolean isCheck) {
        return isCheck ? "true" : "false";
    }
    @Override
    protected CategoryResponse doInBackground() throws RetrofitError {
        // A fresh empty map is built on every run, so the call always carries no form fields.
        Map<String, String> map = new HashMap<String, String>();

        return DealHKAPI.getService().getAds (map);


    }

    @Override
    protected BaseRequestHandler getHandler() {
        return handler;
    }

    @Override
    protected void onSuccess(CategoryResponse response) {
        // The response goes to the handler's category-result method, so it is received as a
        // CategoryResponse.
        handler.onCategorySucess(response);
    }


    @Override
    protected void onFailConnect() {

    }
}
