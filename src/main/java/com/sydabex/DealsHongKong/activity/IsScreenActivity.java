/*
 * Lets the user pick Chinese or English. The logo matches the language currently stored. Either
 * button updates the resource locale and stores the choice. It then sends the device's
 * registration id and the new language through SetLanguageTask, opens the next screen with
 * goToIsScreenAll and finishes this one without waiting for the request. Both task callbacks are
 * empty, so the request's outcome is not acted on.
 */
package com.sydabex.DealsHongKong.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.sydabex.DealsHongKong.R;
import com.sydabex.DealsHongKong.base.BaseDrawerActivitys;
import com.sydabex.DealsHongKong.handler.SetLanguageHandler;
import com.sydabex.DealsHongKong.model.request.PushNotifyRequest;
import com.sydabex.DealsHongKong.task.SetLanguageTask;
import com.squareup.picasso.Picasso;

import java.util.Locale;

public class IsScreenActivity extends BaseDrawerActivitys implements SetLanguageHandler {
	ImageView imageView;
	@Override
	public void onSetLanguageSucess(int response) {

	}

	@Override
	public void onNetworkError(Exception e) {

	}

	@Override
	public void updateView() {
		super.updateView();
	}

	@Override
	public int getLayoutResource() {
		return R.layout.is_screen;
	}

	public void loadControls(Bundle savedInstanceState) {
		imageView = (ImageView) findViewById(R.id.imageView);
		Picasso.with(this).load(R.drawable.background).fit().centerCrop()
			.into((ImageView) findViewById(R.id.ivBackground));
		
		// Only "en" gets the English logo; any other stored value shows the Chinese one.
		if(getLanguage().equals("en"))
			imageView.setImageResource(R.drawable.dhk_logo_en);
		else imageView.setImageResource(R.drawable.dhk_logo_zh);

		
		findViewById(R.id.btn_use_chinese).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Changes the locale of this app's resources, so screens opened afterwards load
				// strings for the chosen language.
				Resources res = getResources();
				DisplayMetrics dm = res.getDisplayMetrics();
				Configuration conf = res.getConfiguration();
				conf.locale = new Locale("zh");
				res.updateConfiguration(conf, dm);
				// Must come before getLanguage is read below, so that the request carries the
				// newly chosen value.
				setLanguage("zh");

				PushNotifyRequest pushNotifyRequest = new PushNotifyRequest();
				pushNotifyRequest.setDeviceId(getRegId());
				pushNotifyRequest.setLang(getLanguage());
				SetLanguageTask task = new SetLanguageTask(IsScreenActivity.this, IsScreenActivity.this);
				task.execute(pushNotifyRequest);
				
				// The language request runs in the background while this activity finishes, and
				// its callbacks do nothing.
				IsScreenActivity.this.goToIsScreenAll();
				IsScreenActivity.this.finish();
			}
		});
		
		findViewById(R.id.btn_use_el).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Resources res = getResources();
				DisplayMetrics dm = res.getDisplayMetrics();
				Configuration conf = res.getConfiguration();
				// Same steps as the Chinese button, with "en" as the locale and the stored
				// language.
				conf.locale = new Locale("en");
				res.updateConfiguration(conf, dm);
				setLanguage("en");

				PushNotifyRequest pushNotifyRequest = new PushNotifyRequest();
				pushNotifyRequest.setDeviceId(getRegId());
				pushNotifyRequest.setLang(getLanguage());
				SetLanguageTask task = new SetLanguageTask(IsScreenActivity.this, IsScreenActivity.this);
				task.execute(pushNotifyRequest);
				
				IsScreenActivity.this.goToIsScreenAll();
				IsScreenActivity.this.finish();
			}
		});
	}

}
