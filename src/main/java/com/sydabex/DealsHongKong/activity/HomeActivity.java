/*
 * Shows the deals from one feed file, loaded through DealTask. The file is named by the intent
 * extra "link", or is "deals-main.xml" when the intent's "notify" flag is true. Each updateView
 * call shows the loading view, starts a new request and sends an Analytics screen view. Its result
 * arrives in onDealSucess or onNetworkError, which fill the adapter and hide the loading view.
 * Every onResume after the first reloads the feed and the menu. Taps and long presses open the
 * deal's detail page. Scrolling and swipes drive the action bar, the back-to-top button, search
 * and the drawer menu the same way as on the favorites screen.
 */
package com.sydabex.DealsHongKong.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sydabex.DealsHongKong.DealHKApplication;
import com.sydabex.DealsHongKong.R;
import com.sydabex.DealsHongKong.adapter.DealAdapter;
import com.sydabex.DealsHongKong.base.BaseDrawerActivitys;
import com.sydabex.DealsHongKong.detect.MyGestureDetectorListener;
import com.sydabex.DealsHongKong.handler.DealHandler;
import com.sydabex.DealsHongKong.handler.HandlerSwp;
import com.sydabex.DealsHongKong.model.request.DealRequest;
import com.sydabex.DealsHongKong.model.response.DealResponse;
import com.sydabex.DealsHongKong.task.DealTask;
import com.sydabex.DealsHongKong.utils.WriteLog;

public class HomeActivity extends BaseDrawerActivitys implements DealHandler,
		ObservableScrollViewCallbacks, HandlerSwp, View.OnTouchListener,AbsListView.OnScrollListener{
	private ObservableListView listDeal;
	private LinearLayout loading;
	private DealAdapter adapter;
	private RelativeLayout layoutParent;
	private GestureDetector gestureDetector;
	private MyGestureDetectorListener myGestureDetectorListener;
	private int oldScrolly;
	private ImageButton btnUp, btnHome,btnSearch;
	/**
	 * The feed file requested; updateView overwrites it on every call.
	 */
	private String link = "deals-main.xml";
	boolean isFirst = true;
	/**
	 * Set from the "notify" extra in loadControls; when true, the main feed is loaded and the
	 * "link" and "dislay" extras are not read.
	 */
	boolean isFromDetailNotify = false;
	ActionBar mActionBar;
	/**
	 * Display name added to the Analytics screen name; stays empty when the screen was opened from
	 * a notification.
	 */
	String dislay = "";

	public void updateView() {
		if (isFromDetailNotify) {
			link = "deals-main.xml";
		} else {
			link = getIntent().getExtras().getString("link");
			dislay = getIntent().getExtras().getString("dislay");
		}

		loading.setVisibility(View.VISIBLE);
		DealRequest dealRequest = new DealRequest();
		dealRequest.setLink(link);
		DealTask task = new DealTask(getApplicationContext(), this);
		task.execute(dealRequest);
		
		// Any exception from tracking is swallowed, so it cannot affect the list request already
		// started above.
		try{
		Tracker t = ((DealHKApplication) getApplication()).getTracker(DealHKApplication.TrackerName.APP_TRACKER);

		// Enable Advertising Features.
		t.enableAdvertisingIdCollection(true);

		// Set screen name.
		t.setScreenName(getClass().getSimpleName() + "-" + dislay);

		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception e) {
		}
	}

	@Override
	public int getLayoutResource() {
		return R.layout.homeactivity;
	}

	/**
	 * The first onResume only clears isFirst; later ones reload the feed and refresh the drawer
	 * menu.
	 */
	@Override
	protected void onResume() {
		if(!isFirst){
			updateView();
			UpdateMenu(); 
		}
		else
		{
			isFirst = false;
		}
		super.onResume();
	}

	public void loadControls(Bundle savedInstanceState) {
		 mActionBar = getActionBar();
		 
		if(mActionBar == null)
			WriteLog.e("Null", "null");
		else mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		View mCustomView = LayoutInflater.from(this).inflate(R.layout.header, null);
		mActionBar.setCustomView(mCustomView);
		mActionBar.setDisplayShowCustomEnabled(true);
		
		// A missing extra or any other exception leaves isFromDetailNotify false.
		try {
			isFromDetailNotify = getIntent().getExtras().getBoolean("notify");
		} catch (Exception e) {
		}

		adapter = new DealAdapter(this);

		loading = (LinearLayout) findViewById(R.id.loading);
		listDeal = (ObservableListView) findViewById(R.id.list);
		layoutParent = (RelativeLayout) findViewById(R.id.layoutParent);
		
		btnSearch = (ImageButton)mCustomView.findViewById(R.id.btnSearch);
		
		listDeal.setScrollViewCallbacks(this);

		btnUp = (ImageButton) findViewById(R.id.btnUp);
		btnHome = (ImageButton) mCustomView.findViewById(R.id.btnHome);

		listDeal.setAdapter(adapter);

		btnUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setVisibility(View.GONE);
				listDeal.smoothScrollToPosition(0);
				mActionBar.show();
			}
		});

		btnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMenu();
			}
		});
		
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToSearch();
			}
		});

		// For each category whose xmlFile is "top-deals.xml", opens the main feed "deals-main.xml"
		// under that category's display name.
		mCustomView.findViewById(R.id.btnBackHome).setOnClickListener(
				new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for(int i=0; i< getCategoryListMenu().size(); i++){
					if(getCategoryListMenu().get(i).xmlFile.equals("top-deals.xml")){
						goToHome("deals-main.xml",getCategoryListMenu().get(i).displayName);
					}
					
				}
				
			}
		});

		myGestureDetectorListener = new MyGestureDetectorListener(this, this,
				listDeal);
		gestureDetector = new GestureDetector(this, myGestureDetectorListener);
		listDeal.setOnTouchListener(this);

		// Unlike the favorites screen, a long press always opens the detail page, with no check
		// for expiry.
		listDeal.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				goToDealDetail(adapter.getItem(position).id);

				return true;
			}
		});
		listDeal.setOnScrollListener(this);


	}

	/**
	 * A null entry list keeps the rows already shown, but the loading view is hidden either way.
	 */
	@Override
	public void onDealSucess(DealResponse response) {

		if (response.getEntries() != null) {
			adapter.setDataSource(response.getEntries());
		}
		loading.setVisibility(View.GONE);
	}

	@Override
	public void onNetworkError(Exception e) {
		loading.setVisibility(View.GONE);
		Toast.makeText(this, R.string.network_error, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

	}

	@Override
	public void onDownMotionEvent() {

	}

	/**
	 * Returns false for a null or empty list, and for a list showing row 0 with its top exactly at
	 * 0. Every other position counts as scrollable.
	 */
	public boolean canScrollVertically(AbsListView view) {
		if (view == null || view.getChildCount() <= 0)
			return false;

		return !(view.getFirstVisiblePosition() == 0 && view.getChildAt(0)
				.getTop() == 0);
	}

	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {
		if (scrollState == ScrollState.UP) {
			if (mActionBar.isShowing()) {
				mActionBar.hide();
			}
		} else if (scrollState == ScrollState.DOWN) {
			if (!mActionBar.isShowing()) {
				mActionBar.show();
			}
		}
	}

	@Override
	public void onClickItem(int pos) {
		goToDealDetail(adapter.getItem(pos).id);
	}

	@Override
	public void onSwipeLeft() {
		goToSearch();
	}

	@Override
	public void onSwipeRight() {
		showMenu();
	}

	/**
	 * Always returns false so the list still scrolls and clicks normally after the gesture
	 * detector has seen the event.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (gestureDetector.onTouchEvent(event)) {
		}
		return false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Same estimate as the favorites screen: with first position 2, 150 px rows and a top of -30,
	 * the offset is 30 + 300 = 330. btnUp appears after more than 10 px of downward movement, and
	 * hides again only once row 0 is visible.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		View firstChild = view.getChildAt(0);

		int scrolly;
		if (firstChild == null) {
			scrolly = 0;
		} else {
			scrolly = -firstChild.getTop() + view.getFirstVisiblePosition()
					* firstChild.getHeight();
		}

		final int offset = 10;
		if (scrolly > oldScrolly + offset) {
			if (btnUp.getVisibility() == View.GONE) {
				btnUp.setVisibility(View.VISIBLE);
			}
			oldScrolly = scrolly;
		} else if (scrolly < oldScrolly - offset) {
			if (firstVisibleItem == 0) {
				if (btnUp.getVisibility() == View.VISIBLE) {
					btnUp.setVisibility(View.GONE);
				}
			}
			oldScrolly = scrolly;
		}
	}

}
