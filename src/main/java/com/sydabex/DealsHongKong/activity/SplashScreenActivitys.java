/*
 * Shows a splash image, registers the device for push messages and loads the category list before
 * moving on. When a network is present it requests the splash image. Once the image loads, it
 * applies the background colour from the reply, starts GCM registration on a worker thread and
 * requests the categories. The registration id comes back through the han handler, which stores it
 * with setRegId. The category reply sends a first-run user to the setup screen and everyone else
 * to home, each after a 2.1-second delay. With no network, or on a failed request, a dialog offers
 * OK, which reloads the activity to try again.
 */
package com.sydabex.DealsHongKong.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.sydabex.DealsHongKong.R;
import com.sydabex.DealsHongKong.base.BaseDrawerActivitys;
import com.sydabex.DealsHongKong.handler.CategoryHandler;
import com.sydabex.DealsHongKong.handler.SplashScreenImageHandler;
import com.sydabex.DealsHongKong.model.Category;
import com.sydabex.DealsHongKong.model.request.CategoryRequest;
import com.sydabex.DealsHongKong.model.request.DealRequest;
import com.sydabex.DealsHongKong.model.response.CategoryResponse;
import com.sydabex.DealsHongKong.model.response.SplashScreenImageResponse;
import com.sydabex.DealsHongKong.task.CategoryTask;
import com.sydabex.DealsHongKong.task.SplashScreenImageTask;
import com.sydabex.DealsHongKong.utils.WriteLog;

import java.util.Locale;

public class SplashScreenActivitys extends BaseDrawerActivitys implements SplashScreenImageHandler, CategoryHandler{

	private RelativeLayout layoutRoot;
	private ImageView imvSplashScreen;
	/**
	 * Delay in milliseconds before leaving the splash screen once categories have arrived.
	 */
	private int SPLASH_TIME_OUT = 2100;
	
	/**
	 * Request code passed to the Play Services error dialog.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	
	GoogleCloudMessaging gcm;
	String SENDER_ID = "YOUR_GCM_SENDER_ID";

	 
	
	public int positon = 0;

	@Override
	public int getLayoutResource() {
		return R.layout.splashscreens;
	}

	@Override
	public void updateView() {

	}
	
	/**
	 * Counts any active network as online; it does not check whether that network is actually
	 * connected.
	 */
	private boolean isNetworkConnected() {
		 
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
 
	  NetworkInfo ni = cm.getActiveNetworkInfo();
 
		if (ni == null) {
		 // There are no active networks.
		 return false;
		} else
		 return true;
 
	}
	
	/**
	 * Returns true only when Play Services reports SUCCESS. A recoverable error shows the system
	 * dialog, and every failure returns false, so registration is skipped.
	 */
	private boolean checkPlayServices() {
	 int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
	 
	 if (resultCode != ConnectionResult.SUCCESS) {
	     if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
	         GooglePlayServicesUtil.getErrorDialog(resultCode, this,
	                 PLAY_SERVICES_RESOLUTION_REQUEST).show();
	     } else {
	    	 return false;
	     }
	     return false;
	 }
	 return true;
	}

	@Override
	public void loadControls(Bundle savedInstanceState) {
		if(isNetworkConnected()){
			// These views are looked up only on the online path; onSplashScreenImageSuccess uses
			// them and can only run after the request started here.
			layoutRoot = (RelativeLayout) findViewById(R.id.layoutRoot);
			imvSplashScreen = (ImageView) findViewById(R.id.imvSplashScreen);

			DealRequest dealsHKRequest = new DealRequest();
			SplashScreenImageTask splashScreenImageTask = new SplashScreenImageTask(
					this, this);
			splashScreenImageTask.execute(dealsHKRequest);
		}
		else{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setMessage("Please check that you are connected to the Internet")
	               .setCancelable(true);
	        builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int id) {
	                	refreshActivity();
	                }
	        });
	        
	        AlertDialog alert = builder.create();
	        alert.show();
		}

	}
	
	/**
	 * Created during construction on the main thread, so messages from the registration thread are
	 * handled there before setRegId runs.
	 */
	Handler han = new Handler() {
		public void handleMessage(android.os.Message msg) {
			boolean check = false;
			
			check |= msg.toString() != null;
			check |= !msg.toString().isEmpty();
			
			if(check) {
				WriteLog.d("reid", msg.obj.toString());
				setRegId(msg.obj.toString());
			}
		}
	};
	
	@Override
	public void onCategorySucess(CategoryResponse response) {
		// On first run both lists get every entry unfiltered; the setup screen then narrows them
		// down.
		if(IsFirst().equals("true")) {
			setCategoryList(response.getEntries());
			setCategoryListMenu(response.getEntries());
			
			new Handler().postDelayed(new Runnable() {

	           @Override
	           public void run() {
	               // This method will be executed once the timer is over
	               goToIsScreen();
				
				// close this activity
				finish();
	           }
	       }, SPLASH_TIME_OUT);
		}
		else {
			// Any stored language other than "en" switches the resources to Chinese before home
			// opens.
			if(getLanguage().equals("en")) {
				Resources res = getResources();
				DisplayMetrics dm = res.getDisplayMetrics();
				Configuration conf = res.getConfiguration();
				conf.locale = new Locale("en");
				res.updateConfiguration(conf, dm);
			}
			else {
				Resources res = getResources();
				DisplayMetrics dm = res.getDisplayMetrics();
				Configuration conf = res.getConfiguration();
				conf.locale = new Locale("zh");
				res.updateConfiguration(conf, dm);
			}
			// Stores the index of the "top-deals.xml" entry in positon for the delayed task, which
			// opens "deals-main.xml" under that entry's name; break keeps only the first match,
			// and with no match nothing is scheduled.
			for(int i = 0; i < getCategoryListMenu().size(); i++) {
		    	if(getCategoryListMenu().get(i).xmlFile.equals("top-deals.xml")) {
		    		positon = i;
		    		new Handler().postDelayed(new Runnable() {

		                @Override
		                public void run() {
		                    // This method will be executed once the timer is over
		                    goToHome("deals-main.xml", getCategoryListMenu().get(positon).displayName);
		        			
		        			// close this activity
		        			finish();
		                }
		            }, SPLASH_TIME_OUT);
		        	break;
		    	}
		    }
		}
	}



	@Override
	public void onNetworkError(Exception exception) {
		// As on the offline path: OK reloads the activity, which starts the requests again.
		new AlertDialog.Builder(this).setMessage("Please check that you are connected to the Internet")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						refreshActivity();
					}
				}).show();
	}

	@Override
	public void onSplashScreenImageSuccess(final SplashScreenImageResponse response) {

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imvSplashScreen.getLayoutParams();

		AQuery aQuery = new AQuery(this);
		// The category request starts only inside this load callback, so the image and background
		// are in place before any navigation can happen.
		aQuery.id(imvSplashScreen).image(response.getImageSplashScreen().image, true, true, 0, 0, new BitmapAjaxCallback() {
			@Override
			public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
				iv.setImageBitmap(bm);
				layoutRoot.setBackgroundColor(Color.parseColor(response.getImageSplashScreen().color));
				DoRegId();
				CategoryRequest categoryRequest = new CategoryRequest();
				CategoryTask categoryTask = new CategoryTask(SplashScreenActivitys.this, SplashScreenActivitys.this);
				categoryTask.execute(categoryRequest);
			}
		});
		
	}

	/**
	 * Skips registration when Play Services is unavailable, which leaves the stored registration
	 * id unchanged.
	 */
	public void DoRegId(){
		if(checkPlayServices()) {
			gcm = GoogleCloudMessaging.getInstance(this);
			
			
			registerInBackground();
		}
	}
	
	private void registerInBackground() {
		// gcm.register blocks, so it runs off the main thread and hands its result to han. Any
		// exception is swallowed, and then no id is stored.
		Thread t = new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					 if (gcm == null) {
						 gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
					 }
					String regid = gcm.register(SENDER_ID);
					
					Message message = han.obtainMessage();
					message.obj = regid;
					han
					.sendMessage(message);
					
				} catch (Exception ex) {
					
                }
			}
		});
		
		t.start();
	}
}
