/*
 * Tells the server which language a device uses and reports the integer reply to a
 * SetLanguageHandler. It takes a PushNotifyRequest as input but reads only its device id and
 * language, sending them through setLanguage. The reply is stored in success and returned so that
 * onSuccess can forward it to onSetLanguageSucess.
 */
package com.sydabex.DealsHongKong.task;

import android.content.Context;

import com.sydabex.DealsHongKong.base.BaseDrawerActivitys;
import com.sydabex.DealsHongKong.handler.BaseRequestHandler;
import com.sydabex.DealsHongKong.handler.SetLanguageHandler;
import com.sydabex.DealsHongKong.model.request.PushNotifyRequest;
import com.sydabex.DealsHongKong.net.DealHKAPI;

import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;

public class SetLanguageTask extends BaseRequestTask<PushNotifyRequest, Void, Integer> {
    private BaseDrawerActivitys context;
    private SetLanguageHandler handler;
    /**
     * Holds -1 until setLanguage returns.
     */
    public int success =-1;
    public SetLanguageTask(BaseDrawerActivitys context, SetLanguageHandler handler) {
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
        PushNotifyRequest request = params[0];

        Map<String, String> map = new HashMap<String, String>();
        // Unlike RegisterTask and ShowScreenTask, this task takes the device id and language from
        // the request rather than the activity, so the caller sets both on the request.
        map.put("device_ID", (request.getDeviceId()));
        map.put("lang", request.getLang());

        success = DealHKAPI.getService().setLanguage(map);
        return success;
    }

    @Override
    protected BaseRequestHandler getHandler() {
        return handler;
    }

    @Override
    protected void onSuccess(Integer response) {
        handler.onSetLanguageSucess(response);
    }


    @Override
    protected void onFailConnect() {

    }
}
