/*
 * Registers a new account and reports the outcome to a RegisterHandler. doInBackground turns the
 * first RegisterRequest into a form map of email, password, fname and lname, then adds a language
 * code and the activity's device id. It returns the server's RegisterResponse, which goes to
 * onRegisSuccess, while a failed connection is reported through onRegisFail.
 */
package com.sydabex.DealsHongKong.task;

import android.content.Context;

import com.sydabex.DealsHongKong.base.BaseActivity;
import com.sydabex.DealsHongKong.handler.BaseRequestHandler;
import com.sydabex.DealsHongKong.handler.RegisterHandler;
import com.sydabex.DealsHongKong.model.request.RegisterRequest;
import com.sydabex.DealsHongKong.model.response.RegisterResponse;
import com.sydabex.DealsHongKong.net.DealHKAPI;

import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;

public class RegisterTask extends BaseRequestTask<RegisterRequest, Void, RegisterResponse> {
    private BaseActivity context;
    private RegisterHandler handler;

    @Override
    protected Context getContext() {
        return context;
    }

    public RegisterTask(BaseActivity context, RegisterHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected RegisterResponse doInBackground() throws RetrofitError {
        RegisterRequest regisRequest = params[0];

        Map<String, String> map = new HashMap<String, String>();
        map.put("email", regisRequest.email);
        map.put("password", regisRequest.password);
        map.put("fname", regisRequest.fname);
        map.put("lname", regisRequest.lname);
        // Only the exact string "en" sends "en"; any other value, such as "fr" or "zh-HK", sends
        // "zh". A null language would throw NullPointerException here.
        if (context.getLanguage().equals("en")) {
            map.put("lang", "en");
        } else {
            map.put("lang", "zh");
        }
        // The device id is read from the activity when the request is built, not taken from the
        // RegisterRequest.
        map.put("device_ID", context.getRegId());

        return DealHKAPI.getService().registerAccount(map);
    }

    @Override
    protected BaseRequestHandler getHandler() {
        return handler;
    }

    @Override
    protected void onSuccess(RegisterResponse response) {
        handler.onRegisSuccess(response);

    }

    @Override
    protected void onFailConnect() {
        handler.onRegisFail();
    }
}
