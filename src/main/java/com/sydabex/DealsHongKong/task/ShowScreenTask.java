/*
 * Asks the server what screen to show for a user on this device and passes the ShowScreenResponse
 * to ShowScreenHandler.onShowScreen. doInBackground combines the user id from the first
 * ShowScreenRequest with the activity's device id into a form map and calls showScreen.
 * onFailConnect makes no handler callback.
 */
package com.sydabex.DealsHongKong.task;

import android.content.Context;

import com.sydabex.DealsHongKong.base.BaseDrawerActivitys;
import com.sydabex.DealsHongKong.handler.BaseRequestHandler;
import com.sydabex.DealsHongKong.handler.ShowScreenHandler;
import com.sydabex.DealsHongKong.model.request.ShowScreenRequest;
import com.sydabex.DealsHongKong.model.response.ShowScreenResponse;
import com.sydabex.DealsHongKong.net.DealHKAPI;

import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;

public class ShowScreenTask extends BaseRequestTask<ShowScreenRequest, Void, ShowScreenResponse> {
    private BaseDrawerActivitys context;
    private ShowScreenHandler handler;
    public int success =-1;
    public ShowScreenTask(BaseDrawerActivitys context, ShowScreenHandler handler) {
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
    protected ShowScreenResponse doInBackground() throws RetrofitError {
        ShowScreenRequest request = params[0];

        Map<String, String> map = new HashMap<String, String>();
        // Concatenating with an empty string turns whatever getUserId returns into text, so a null
        // reference would be sent as "null".
        map.put("userID", ""+(request.getUserId()));
        // The device id comes from the activity at the time the request runs, not from the request
        // object.
        map.put("device_ID", context.getRegId());


        return  DealHKAPI.getService().showScreen(map);
    }

    @Override
    protected BaseRequestHandler getHandler() {
        return handler;
    }

    @Override
    protected void onSuccess(ShowScreenResponse response) {
        handler.onShowScreen(response);
    }


    @Override
    protected void onFailConnect() {

    }
}
