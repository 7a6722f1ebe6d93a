/*
 * Shows one deal. loadControls reads the deal id from the intent, sets the app locale from
 * getLanguage, binds views and registers click and gesture handlers. updateView uses that dealId
 * to start a favorite-status check and a deal-detail fetch, so it must run after loadControls.
 * Their results arrive in onFavoriteSucess and onDealDetailSucess, which fill prices, HTML
 * highlights, shop details, an expiry countdown, the share link and an optional map. The favorite
 * button sends add or remove tasks, and isFavorite records the state the server last confirmed. A
 * right swipe or the back button calls finish(), which always starts an ad task before closing.
 */
package com.sydabex.DealsHongKong.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sydabex.DealsHongKong.DealHKApplication;
import com.sydabex.DealsHongKong.R;
import com.sydabex.DealsHongKong.base.BaseDrawerActivitys;
import com.sydabex.DealsHongKong.detect.MyGestureDetectorWithoutListview;
import com.sydabex.DealsHongKong.handler.CategoryHandler;
import com.sydabex.DealsHongKong.handler.DealDetailHandler;
import com.sydabex.DealsHongKong.handler.FavoriteAddHandler;
import com.sydabex.DealsHongKong.handler.FavoriteHandler;
import com.sydabex.DealsHongKong.handler.FavoriteRemoveHandler;
import com.sydabex.DealsHongKong.handler.HandlerSwp;
import com.sydabex.DealsHongKong.model.request.DealDetailRequest;
import com.sydabex.DealsHongKong.model.request.FavoriteRequest;
import com.sydabex.DealsHongKong.model.request.PushNotifyRequest;
import com.sydabex.DealsHongKong.model.response.CategoryResponse;
import com.sydabex.DealsHongKong.model.response.DealDetailResponse;
import com.sydabex.DealsHongKong.model.response.FavoritesResponse;
import com.sydabex.DealsHongKong.task.DealDetailTask;
import com.sydabex.DealsHongKong.task.FavoriteAddTask;
import com.sydabex.DealsHongKong.task.FavoriteCheckTask;
import com.sydabex.DealsHongKong.task.FavoriteReoveTask;
import com.sydabex.DealsHongKong.task.TaskGetAd;
import com.sydabex.DealsHongKong.utils.AppUtils;
import com.sydabex.DealsHongKong.view.CustomWebView;

import java.util.Locale;
import java.util.Random;

public class DealDetailActivity extends BaseDrawerActivitys implements
		DealDetailHandler, HandlerSwp, OnTouchListener, FavoriteHandler,
		FavoriteRemoveHandler, FavoriteAddHandler, CategoryHandler {

	private ImageView imgImage;
	private TextView txtOriginPrice;
	private TextView txtDisPrice;

	TextView txtSave;
	private TextView txtDealName;
	CustomWebView webView;
	private TextView txtDisPercent;
	private TextView txtShopName;
	private TextView txtLocation;
	private ImageButton btnShare;
	private ImageButton btnBack;
	private LinearLayout layoutParent;
	private AQuery aQuery;
	private ImageButton btnFavorite;
	/**
	 * Taken from the intent in loadControls and sent with every favorite and detail request.
	 */
	private int dealId;
	/**
	 * loadControls picks the base link by language, and onDealDetailSucess appends the site and
	 * id. If the language is neither "en" nor "zh", the base stays empty.
	 */
	private String linkShare = "";
	private Button btnBuy;
	private float downX, downY, upX, upY;
	/**
	 * The deal id returned by the server, used in the buy URL. It stays 0 until the detail
	 * response arrives.
	 */
	private int id;
	private LinearLayout mapContent;
	GoogleMap mmap;
	static final int MIN_DISTANCE = 200;
	private CountDownTimer countDownTimer;
	private TextView txtExpire;
	private GestureDetector gestureDetector;
	private MyGestureDetectorWithoutListview myGestureDetectorListener;
	TextView txtExpire2;
	TextView txtTextHighLight;
	/**
	 * Changes only when the server confirms, so the button always sends the request opposite to
	 * the last confirmed state.
	 */
	private boolean isFavorite = false;
	/**
	 * Set from the "fromNotify" intent extra. onDestroy reads it to decide whether to reopen
	 * HomeActivity.
	 */
	public boolean fromNotify = false;
	protected InterstitialAd mInterstitialAd;

	public int getLayoutResource() {
		return R.layout.dealdetailactivity;
	}

	/**
	 * The timer is cancelled so its ticks stop writing to views of a destroyed activity. A screen
	 * opened from a notification reopens HomeActivity with the "notify" extra instead of simply
	 * closing.
	 */
	protected void onDestroy(){
		super.onDestroy();
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		if(fromNotify)
		{
			Intent it = new Intent(this,HomeActivity.class);
			it.putExtra("notify", fromNotify);
			startActivity(it);
			AppUtils. slideIn(DealDetailActivity.this);
			finish();
		}

	}

	/**
	 * The back button, right swipe and onDestroy all close through here, so each of them starts
	 * TaskGetAd with an empty PushNotifyRequest first.
	 */
	public void finish() {
		TaskGetAd taskGetAd = new TaskGetAd(this, this);
		taskGetAd.execute(new PushNotifyRequest());
		super.finish();
	}

	@Override
	public void updateView() {
		FavoriteRequest favoriteRequest = new FavoriteRequest();
		favoriteRequest.dealId = dealId;
		// The stored user id must parse as an integer, or Integer.valueOf throws
		// NumberFormatException.
		favoriteRequest.userId = Integer.valueOf(getStoredUserId());
		FavoriteCheckTask task = new FavoriteCheckTask(getApplicationContext(),
				this);
		task.execute(favoriteRequest);

		DealDetailRequest dealDetailRequest = new DealDetailRequest();
		dealDetailRequest.setDealid(dealId);
		DealDetailTask dealDetailTask = new DealDetailTask(
				getApplicationContext(), this);
		dealDetailTask.execute(dealDetailRequest);

	}

	@Override
	public void onFavoriteAddSucess(FavoritesResponse response) {
		// When apiResult is false, neither the flag nor the icon changes, so a failed add leaves
		// the button as it was.
		if (response.apiResult) {
			isFavorite = true;
			btnFavorite.setBackgroundResource(R.drawable.favourites_full);
		}

	}

	@Override
	public void onFavoriteRemoveSucess(FavoritesResponse response) {
		if (response.apiResult) {
			isFavorite = false;
			btnFavorite.setBackgroundResource(R.drawable.favourites_empty);
		}

	}

	/**
	 * Loads the interstitial in advance; onCategorySucess shows it only once isLoaded() is true.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}

	@Override
	public void loadControls(Bundle savedInstanceState) {

		mInterstitialAd = new InterstitialAd(getApplicationContext());

		mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		requestNewInterstitial();

		// "en" selects English and any other value selects Chinese. It runs before the getString
		// calls below, so labels such as SAVE and EXPIRES resolve in the chosen language.
		if (getLanguage().equals("en")) {

			Resources res = this.getResources();
			// Change locale settings in the app.
			DisplayMetrics dm = res.getDisplayMetrics();
			Configuration conf = res.getConfiguration();
			conf.locale = new Locale("en");
			res.updateConfiguration(conf, dm);

		} else {

			Resources res = this.getResources();
			// Change locale settings in the app.
			DisplayMetrics dm = res.getDisplayMetrics();
			Configuration conf = res.getConfiguration();
			conf.locale = new Locale("zh");
			res.updateConfiguration(conf, dm);

		}
		// A string "id" extra takes priority and is parsed, so "42" gives dealId 42. Otherwise the
		// int stored under DEAL_ID_KEY is used. getExtras() must not be null on either path.
		if (getIntent().getExtras().getString("id") != null) {

			dealId = Integer.parseInt(getIntent().getExtras().getString("id"));

		} else {
			dealId = getIntent().getExtras().getInt(DEAL_ID_KEY);
		}
		// getBoolean returns false when the key is absent; any exception is swallowed and
		// fromNotify stays false.
		try {
			fromNotify = getIntent().getExtras().getBoolean("fromNotify");
		} catch (Exception e) {

		}

		imgImage = (ImageView) findViewById(R.id.imgImage);
		webView = (CustomWebView) findViewById(R.id.webview_details);

		txtOriginPrice = (TextView) findViewById(R.id.txtOriginPrice);
		txtDisPrice = (TextView) findViewById(R.id.txtDisPrice);
		txtExpire2 = (TextView) findViewById(R.id.txtExpire22);

		txtSave = (TextView) findViewById(R.id.txtSave);
		txtDealName = (TextView) (findViewById(R.id.txtdealName));

		txtDisPercent = (TextView) findViewById(R.id.txtDisPercent);

		txtShopName = (TextView) findViewById(R.id.txtShopName);
		txtLocation = (TextView) findViewById(R.id.txtLocation);
		btnShare = (ImageButton) findViewById(R.id.btnShare);
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		btnFavorite = (ImageButton) findViewById(R.id.btnFavorite);
		mapContent = (LinearLayout) findViewById(R.id.mapContent);
		layoutParent = (LinearLayout) findViewById(R.id.layoutParent);
		txtExpire = (TextView) findViewById(R.id.txtExpire);
		txtTextHighLight = (TextView) findViewById(R.id.txtTextHighLight);
		btnBuy = (Button) findViewById(R.id.btnBuy);

		txtSave.setText(getResources().getString(R.string.SAVE));
		txtExpire2.setText(getResources().getString(R.string.EXPIRES));
		txtTextHighLight.setText(getResources().getString(
				R.string.Deal_Highlights));
		// The highlights are static HTML built by formatContent, so scripts are not run.
		webView.getSettings().setJavaScriptEnabled(false);

		// OR-ing in the strike-through flag keeps any paint flags already set on the original
		// price.
		txtOriginPrice.setPaintFlags(txtOriginPrice.getPaintFlags()
				| Paint.STRIKE_THRU_TEXT_FLAG);

		if (getLanguage().equals("en")) {
			linkShare = "http://www.shop-portal.example/group_buy/";
		} else if (getLanguage().equals("zh")) {
			linkShare = "http://hk.shop-portal.example/group_buy/";
		}

		aQuery = new AQuery(this);

		btnShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");

				sharingIntent.putExtra(Intent.EXTRA_TEXT, linkShare);

				startActivity(Intent.createChooser(sharingIntent, "Share via"));

			}
		});

		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		btnBuy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the server id set in onDealDetailSucess, so a tap before the detail arrives
				// sends id=0. Only "zh" picks the Hong Kong host; every other language gets the
				// default host.
				String uri = "";
				if (getLanguage().equals("zh")) {
					uri = "http://hk.shop-portal.example/outbound?id=" + id;
				} else {
					uri = "http://www.shop-portal.example/outbound?id=" + id;
				}
				Log.e("url", uri);

				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
				startActivity(intent);

			}
		});
		View view = this.findViewById(R.id.btnBackHome);

		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				// Opens the first top-deals menu entry, titled with that entry's display name.
				for (int i = 0; i < getCategoryListMenu().size(); i++) {
					if (getCategoryListMenu().get(i).xmlFile
							.equals("top-deals.xml")) {
						goToHome(getCategoryListMenu().get(i).xmlFile,
								getCategoryListMenu().get(i).displayName);
						break;
					}
				}

			}
		});

		// There are two swipe paths. Touches on layouDetail go to
		// MyGestureDetectorWithoutListview, and flings on the web view go to
		// CustomeGestureDetector.
		myGestureDetectorListener = new MyGestureDetectorWithoutListview(this,
				this);
		gestureDetector = new GestureDetector(this, myGestureDetectorListener);

		findViewById(R.id.layouDetail).setOnTouchListener(this);

		webView.setGestureDetector(new GestureDetector(
				new CustomeGestureDetector()));

		btnFavorite.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				// The Toast appears as soon as an add is sent, before the server answers. The icon
				// changes only in the add or remove success callbacks.
				if (isFavorite) {
					FavoriteRequest Request = new FavoriteRequest();
					Request.dealId = dealId;
					Request.userId = Integer.valueOf(getStoredUserId());
					FavoriteReoveTask task = new FavoriteReoveTask(
							DealDetailActivity.this, DealDetailActivity.this);
					task.execute(Request);
				} else {
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(
									R.string.Saved_to_Favourites),
							Toast.LENGTH_LONG).show();
					FavoriteRequest Request = new FavoriteRequest();
					Request.dealId = dealId;
					Request.userId = Integer.valueOf(getStoredUserId());
					FavoriteAddTask task = new FavoriteAddTask(
							DealDetailActivity.this, DealDetailActivity.this);
					task.execute(Request);
				}

			}
		});

	}

	/**
	 * Returns a pseudo-random number between min and max, inclusive. The
	 * difference between min and max can be at most <code>
	 * Integer.MAX_VALUE - 1</code>.
	 * 
	 * @param min
	 *            Minimum value
	 * @param max
	 *            Maximum value. Must be greater than min.
	 * @return Integer between min and max, inclusive.
	 * @see java.util.Random#nextInt(int)
	 */
	public static int randInt(int min, int max) {

		// NOTE: Usually this should be a field rather than a method
		// variable so that it is not re-seeded every call.
		Random rand = new Random();

		// nextInt is normally exclusive of the top value,
		// so add 1 to make it inclusive
		int randomNum = rand.nextInt((max - min) + 1) + min;

		return randomNum;
	}

	@Override
	public void onCategorySucess(CategoryResponse response) {

		// randInt(1, adFreq) equals 1 with probability 1/adFreq, so adFreq 4 shows the ad about
		// one time in four. adFreq must be at least 1, since nextInt rejects a bound of 0, and the
		// entry list must not be empty.
		int freq = randInt(1, response.getEntries().get(0).adFreq);
		if (freq == 1 && mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}

	@Override
	public void onFavoriteSucess(FavoritesResponse response) {
		// Only the full icon is set here; a non-favorite keeps the button's existing background.
		isFavorite = response.favorite;
		if (response.favorite) {
			btnFavorite.setBackgroundResource(R.drawable.favourites_full);
		}

	}

	@Override
	public void onDealDetailSucess(final DealDetailResponse response) {

		id = response.getDealDetail().id;

		// Loads the image with memory cache on and file cache off, shows progressBar while loading
		// and fades the image in. Float.MAX_VALUE is AQuery's ratio value for keeping the image's
		// own aspect ratio.
		aQuery.id(imgImage).progress(R.id.progressBar)
				.image(response.getDealDetail().imageURL, true, false, 0, 0,
						null, AQuery.FADE_IN, Float.MAX_VALUE);

		txtOriginPrice.setText(response.getDealDetail().originalPrice + "HKD");
		txtDisPrice.setText(response.getDealDetail().discountPrice + "HKD");
		txtDisPercent.setText(response.getDealDetail().savings + "%");
		txtDealName.setText(response.getDealDetail().dealText);

		String highLigh = formatContent(response.getDealDetail().dealDetails);
		showContent(highLigh);
		txtShopName.setText(response.getDealDetail().shopName);
		String strLocation = response.getDealDetail().location;
		// A non-null phone number goes on its own line under the location.
		if (response.getDealDetail().phone != null) {
			strLocation = strLocation + "\n" + response.getDealDetail().phone;
		}

		txtLocation.setText(strLocation);

		btnBuy.setText(getResources().getString(R.string.GET_IT_NOW) + " - $"
				+ response.getDealDetail().discountPrice + " HKD");

		// Sends the screen name as the class name plus dealSite, for example
		// "DealDetailActivity-site". Any failure is swallowed so tracking cannot stop the deal
		// from showing.
		try {
			Tracker t = ((DealHKApplication) getApplication())
					.getTracker(DealHKApplication.TrackerName.APP_TRACKER);
			// Enable Advertising Features.
			t.enableAdvertisingIdCollection(true);
			t.setScreenName(getClass().getSimpleName() + "-"
					+ response.getDealDetail().dealSite);
			t.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception e) {

		}
		// The expiry rows are hidden when the expiry is null or empty, or when AppUtils.getDayDiff
		// returns an empty string for it.
		if (response.getDealDetail().expiry == null
				|| response.getDealDetail().expiry.isEmpty()
				|| AppUtils.getDayDiff(response.getDealDetail().expiry).equals(
						"")) {

			findViewById(R.id.layoutExpire).setVisibility(View.GONE);
			findViewById(R.id.devideExpire).setVisibility(View.GONE);
		} else {

			timeExpire = response.getDealDetail().expiry;
			// Cancels any earlier timer so a second detail response does not leave two timers
			// updating the same text.
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}

			// Ticks every 1000 ms and rewrites txtExpire from getDayDiff(timeExpire), so the
			// remaining time shown refreshes each second.
			countDownTimer = new CountDownTimer(AppUtils.getMilisCurrent(),
					1000) {
				public void onTick(long millisUntilFinished) {

					txtExpire
							.setText(AppUtils.getDayDiff(timeExpire));
				}

				public void onFinish() {

				}

			}.start();
		}
		// Appends "site/id", so a base link plus site "abc" and id 123 ends in "abc/123".
		linkShare += (response.getDealDetail().dealSite + "/" + response
				.getDealDetail().id);

		// A latitude of exactly 0 is treated as having no location. Any failure getting or using
		// the map also hides the map section.
		if (response.getDealDetail().lat == 0) {
			mapContent.setVisibility(View.GONE);
		} else {
			try {
				mmap = ((MapFragment) getFragmentManager().findFragmentById(
						R.id.mymap)).getMap();

				mmap.addMarker(new MarkerOptions().position(
						new LatLng(response.getDealDetail().lat, response
								.getDealDetail().lng)).title(
						response.getDealDetail().dealText));

				mmap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(response.getDealDetail().lat, response
								.getDealDetail().lng), 17));
			} catch (Exception e) {
				mapContent.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onNetworkError(Exception e) {

	}

	/**
	 * Wraps the server's highlight HTML in a page that declares UTF-8 and renders the text in
	 * small grey Tahoma.
	 */
	private String formatContent(String content) {

		String result = "<html><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/>" + "<body>"
				+ "<font face=\"Tahoma\" size=\"2px\" color=\"#999999\" >"
				+ content + "</font>" + "</body></html>";

		return result;
	}

	@Override
	public void onSwipeLeft() {
		
	}

	@Override
	public void onSwipeRight() {
		// Closing goes through finish(), so the ad task also runs on a swipe.
		finish();
	}

	@Override
	public void onClickItem(int pos) {
		
	}

	/**
	 * Always returns false, so touches still reach child views. The detector only gets to see each
	 * event.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (gestureDetector.onTouchEvent(event)) {
		}

		return false;
	}

	

	private void showContent(final String content) {

		// Adding a space and then trimming leaves the content with no surrounding whitespace. With
		// a null base URL, relative links in the HTML have no base to resolve against.
		String value = " "+content;
		webView.loadDataWithBaseURL(null, value.trim(), "text/html",
				"UTF-8", null);
	}

	/**
	 * Read on every timer tick, so onTick always formats the latest expiry received.
	 */
	public String timeExpire;

	private class CustomeGestureDetector extends
			GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			boolean result = false;
			try {
				// Example: from (300,200) to (100,230), the slope is -30/200 = -0.15, about -8.5°.
				// When the X positions are equal, float division gives infinity or NaN rather than
				// throwing, which fails the ±45° test.
				float slope = (e1.getY() - e2.getY()) / (e1.getX() - e2.getX());
				float angle = (float) Math.atan(slope);
				float angleInDegree = (float) Math.toDegrees(angle);

				// A swipe needs more than 20 px of horizontal travel and more than 20 px/s of
				// horizontal velocity. Only angles between -45° and 45° count; the example above
				// is a left swipe.
				if (e1.getX() - e2.getX() > 20
						&& Math.abs(velocityX) > 20) {

					if (angleInDegree < 45 && angleInDegree > -45) {
						onSwipeLeft();
					}
				} else if (e2.getX() - e1.getX() > 20
						&& Math.abs(velocityX) > 20) {

					if (angleInDegree < 45 && angleInDegree > -45) {
						onSwipeRight();
					}
				}
				// Returns true whenever no exception occurs, even if no swipe was recognized. An
				// exception returns false.
				result = true;
			} catch (Exception e) {

			}
			return result;
		}
	}

}
