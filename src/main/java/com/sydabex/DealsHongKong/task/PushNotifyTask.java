/*
 * Sends account details and per-category notification choices to the server's
 * notification-settings call and passes the integer reply to a PushNotifyHandler. doInBackground
 * builds one string map from the first PushNotifyRequest: email, password, language, newsletter
 * and userID, then one true/false entry per category. It stores the reply in success and returns
 * it for onSuccess to forward; onFailConnect makes no callback.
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

public class PushNotifyTask extends BaseRequestTask<PushNotifyRequest, Void, Integer> {
    private BaseDrawerActivitys context;
    private PushNotifyHandler handler;
    /**
     * Holds -1 until pushNotifySetting returns a value.
     */
    public int success =-1;
    public PushNotifyTask(BaseDrawerActivitys context, PushNotifyHandler handler) {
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
        // Only params[0] is used; an empty params array throws ArrayIndexOutOfBoundsException.
        PushNotifyRequest request = params[0];

        Map<String, String> map = new HashMap<String, String>();
        map.put("email", (request.getEmail()));
        map.put("password", request.getPassword());
        map.put("language", request.getLang());
        map.put("newsletter", request.getNewsletter());
        map.put("userID", (request.getUserId()));
        // Category entries are added after the fixed keys, so a category whose intl equals email,
        // password, language, newsletter or userID replaces that field's value in the map.
        for (Category cate : request.getCategories()) {
            map.put(cate.intl, convertToString(cate.isCheck));
        }

        success = DealHKAPI.getService().pushNotifySetting(map);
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
