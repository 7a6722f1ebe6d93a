/*
 * Fetches the splash screen image data through a parameterless getSplashScreenImage call and
 * passes the response to SplashScreenImageHandler.onSplashScreenImageSuccess. doInBackground reads
 * no params, so the DealRequest input type carries nothing to the server. A failed connection
 * produces no handler callback.
 */
package com.sydabex.DealsHongKong.task;

import android.content.Context;

import com.sydabex.DealsHongKong.base.BaseDrawerActivitys;
import com.sydabex.DealsHongKong.handler.BaseRequestHandler;
import com.sydabex.DealsHongKong.handler.SplashScreenImageHandler;
import com.sydabex.DealsHongKong.model.request.DealRequest;
import com.sydabex.DealsHongKong.model.response.SplashScreenImageResponse;
import com.sydabex.DealsHongKong.net.DealHKAPI;

import retrofit.RetrofitError;

/**
 * Of the three type arguments, only the SplashScreenImageResponse result type is used by this
 * task's code.
 */
public class SplashScreenImageTask extends BaseRequestTask<DealRequest, Void, SplashScreenImageResponse> {
    private BaseDrawerActivitys context;
    private SplashScreenImageHandler handler;

    @Override
    protected Context getContext() {
        return context;
    }

    public SplashScreenImageTask(BaseDrawerActivitys context, SplashScreenImageHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected SplashScreenImageResponse doInBackground() throws RetrofitError {
        return DealHKAPI.getService().getSplashScreenImage();
    }

    @Override
    protected BaseRequestHandler getHandler() {
        return handler;
    }

    @Override
    protected void onSuccess(SplashScreenImageResponse response) {
        handler.onSplashScreenImageSuccess(response);

    }


    @Override
    protected void onFailConnect() {

    }
}
