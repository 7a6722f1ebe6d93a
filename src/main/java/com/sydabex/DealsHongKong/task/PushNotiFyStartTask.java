/*
 * Sends a user's per-category notification choices to the server and passes the integer reply to a
 * PushNotifyHandler. doInBackground flattens the first PushNotifyRequest into a string map holding
 * userID plus one true/false entry per category. It calls pushNotofy, stores the reply in success
 * and returns it, and onSuccess then forwards that same value to the handler.
 */
package com.sydabex.DealsHongKong.task;

import android.content.Context;

import com.sydabex.DealsHongKong.base.BaseDrawerActivitys;
import com.sydabex.DealsHongKong.handler.BaseRequestHandler;
import com.sydabex.DealsHongKong.handler.PushNotifyHandler;
import com.sydabex.DealsHongKong.model.Category;
import com.sydabex.DealsHongKong.model.request.PushNotifyRequest;
import com.sydabex.DealsHongKong.net.DealHKAPI;

import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;

public class PushNotiFyStartTask extends BaseRequestTask<PushNotifyRequest, Void, Integer> {
    private BaseDrawerActivitys context;
    private PushNotifyHandler handler;
    /**
     * Starts at -1 and is overwritten only when pushNotofy returns, so -1 means no reply has been
     * stored yet.
     */
    public int success =-1;
    public PushNotiFyStartTask(BaseDrawerActivitys context, PushNotifyHandler handler) {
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
    protected Integer doInBackground() throws RetrofitError {
        // Only the first request is read; an empty params array would throw
        // ArrayIndexOutOfBoundsException here.
        PushNotifyRequest request = params[0];

        Map<String, String> map = new HashMap<String, String>();


        map.put("userID", (request.getUserId()));

        // Each category adds its intl value as a key, so a category whose intl equals "userID" or
        // repeats an earlier one overwrites that entry. Example: A checked and B unchecked give
        // {userID, A="true", B="false"}.
        for (Category cate : request.getCategories()) {
            map.put(cate.intl, convertToString(cate.isCheck));
        }

        success = DealHKAPI.getService().pushNotofy(map);
        return success;
    }

    @Override
    protected BaseRequestHandler getHandler() {
        return handler;
    }

    @Override
    protected void onSuccess(Integer response) {
        handler.onCreatePushNotifySucess(response);
    }


    @Override
    protected void onFailConnect() {

    }
}
