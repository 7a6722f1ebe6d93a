/*
 * Runs one blocking Retrofit call inside an AsyncTask, so each subclass only builds the request
 * and handles the outcome. The varargs doInBackground stores the execute arguments in params and
 * calls the no-argument doInBackground. It catches RetrofitError and records it. onPostExecute
 * then calls onSuccess if nothing was caught. Otherwise it calls onFailConnect and passes the
 * error to the handler's onNetworkError.
 */
package com.sydabex.DealsHongKong.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sydabex.DealsHongKong.handler.BaseRequestHandler;

import retrofit.RetrofitError;

public abstract class BaseRequestTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    protected abstract Context getContext();

    /**
     * Set on the worker thread and read in onPostExecute. When it is null the call counts as a
     * success, even if the result is null.
     */
    RetrofitError exception;

    protected abstract Result doInBackground() throws RetrofitError;
    protected abstract void onSuccess(Result res);
    protected abstract void onFailConnect();
    protected abstract BaseRequestHandler getHandler();

    Params[] params;
    private ProgressDialog dialog;

    protected BaseRequestTask() {
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected Result doInBackground(Params... params) {
    	// Subclasses read their request from params, so it must be stored before the call below.
    	this.params = params;    
    	
        try {
            return doInBackground();
        } catch (RetrofitError e) {
            exception = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
       
        if (exception == null) {
            onSuccess(result);
        } else if (exception.isNetworkError()) {
            onFailConnect();
            onNetworkError(exception);
        } else {
            onFailConnect();
            onNetworkError(exception);
            exception.printStackTrace();
        }
    }


    protected void onNetworkError(Exception e) {
        getHandler().onNetworkError(e);
    }
}
