/*
 * Shows the user's favorite deals, first from a JSON list passed in the intent extra "listDeal"
 * and later from FavoriteListTask refetches that replace the adapter's data. A tap or long press
 * on a deal opens its detail page. On an expired deal it instead stores a message in txt and runs
 * FavoriteReoveTask. When that removal succeeds, the list is fetched again and Dialog_Expire shows
 * txt. Each onResume after the first refetches the list. List scrolling toggles the back-to-top
 * button and the action bar, and horizontal swipes open search or the drawer menu.
 */
package com.sydabex.DealsHongKong.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.sydabex.DealsHongKong.R;
import com.sydabex.DealsHongKong.adapter.DealAdapter;
import com.sydabex.DealsHongKong.base.BaseDrawerActivitys;
import com.sydabex.DealsHongKong.detect.MyGestureDetectorListener;
import com.sydabex.DealsHongKong.dialog.Dialog_Expire;
import com.sydabex.DealsHongKong.handler.FavoriteHandler;
import com.sydabex.DealsHongKong.handler.FavoriteRemoveHandler;
import com.sydabex.DealsHongKong.handler.HandlerSwp;
import com.sydabex.DealsHongKong.model.Deal;
import com.sydabex.DealsHongKong.model.request.FavoriteRequest;
import com.sydabex.DealsHongKong.model.response.FavoritesResponse;
import com.sydabex.DealsHongKong.task.FavoriteListTask;
import com.sydabex.DealsHongKong.task.FavoriteReoveTask;
import com.sydabex.DealsHongKong.utils.JsonUtils;
import com.sydabex.DealsHongKong.utils.WriteLog;

import java.io.IOException;
import java.util.List;

public class Favorite_Activity extends BaseDrawerActivitys implements ObservableScrollViewCallbacks,
		HandlerSwp, View.OnTouchListener, AbsListView.OnScrollListener,FavoriteRemoveHandler {
	private ObservableListView listDeal;
	private LinearLayout loading;
	private DealAdapter adapter;
	private RelativeLayout layoutParent;
	private GestureDetector gestureDetector;
	private MyGestureDetectorListener myGestureDetectorListener;
	private int oldScrolly;
	private ImageButton btnUp, btnHome,btnSearch;
	private String link;
	public String txt;
	private List<Deal> list;

	ActionBar mActionBar;

	/**
	 * Receives FavoriteListTask results; network errors are ignored, so the list keeps its current
	 * contents.
	 */
	FavoriteHandler handler = new FavoriteHandler() {
		@Override
		public void onNetworkError(Exception e) {

		}

		@Override
		public void onFavoriteSucess(FavoritesResponse response) {
			// The activity closes when the server reports failure or returns an empty list, for
			// example after the only remaining favorite was removed. Otherwise the refreshed deals
			// replace the adapter's data.
			if(response.apiResult){
			if (response.List.size() >0) {
					adapter.setDataSource(response.List); 
			}
			else{
				finish();
			}
			}
			else{
				finish();
			}
		}

	};
	/**
	 * Lets the first onResume keep the list built from the intent extra; every later onResume
	 * refetches from the server.
	 */
	boolean isFirst = true;

	/**
	 * Network errors from FavoriteReoveTask are ignored; no refetch and no dialog follow.
	 */
	@Override
	public void onNetworkError(Exception e) {
		
	}

	/**
	 * The response content is not read. Success only triggers a refetch for the stored user and
	 * shows txt, which the click handler set before it started the removal task.
	 */
	@Override
	public void onFavoriteRemoveSucess(FavoritesResponse response) {
			FavoriteRequest favoriteRequest = new FavoriteRequest();
			favoriteRequest.userId = Integer.valueOf(getStoredUserId());			
			FavoriteListTask favoriteListTask = new FavoriteListTask(this,handler);
			favoriteListTask.execute(favoriteRequest);
			Dialog_Expire dialog_expire = new Dialog_Expire(this,txt);
			dialog_expire.show();
	}

	
	/**
	 * Only hides the loading view; nothing is fetched here, because the list comes from the intent
	 * extra or from onResume.
	 */
	public void updateView() {
		loading.setVisibility(View.GONE);
	}
	
	@Override
	protected void onResume() {
		if(!isFirst){
			FavoriteRequest favoriteRequest = new FavoriteRequest();
			// Integer.valueOf throws NumberFormatException unless getStoredUserId() returns a numeric
			// string.
			favoriteRequest.userId = Integer.valueOf(getStoredUserId());			
			FavoriteListTask favoriteListTask = new FavoriteListTask(this,handler);
			favoriteListTask.execute(favoriteRequest);

			UpdateMenu(); 	
		}
		else{
			isFirst = false;
		}
		super.onResume();

	}
	@Override
	public int getLayoutResource() {
		return R.layout.homeactivity;
	}

	/**
	 * Sets up the custom action bar header, parses the favorites passed in, binds the adapter and
	 * wires the buttons, gestures and scroll listeners.
	 */
	public void loadControls(Bundle savedInstanceState) {
		 mActionBar = getActionBar();
		 
		if(mActionBar == null)
			WriteLog.e("Null", "null");
		else mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		View mCustomView = LayoutInflater.from(this).inflate(R.layout.header, null);
		mActionBar.setCustomView(mCustomView);
		mActionBar.setDisplayShowCustomEnabled(true);
		
		String strList = getIntent().getExtras().getString("listDeal");

		// If parsing fails, the stack trace is printed and list keeps its earlier value (null on
		// first load), which is then handed to the adapter as is.
		try {
			ObjectMapper mapper = JsonUtils.defaultMapper();
			list = mapper.readValue(strList,
					new TypeReference<List<Deal>>() {
					});
		} catch (IOException e) {
			e.printStackTrace();
		}

		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		adapter = new DealAdapter(this);
		adapter.setDataSource(list);

		loading = (LinearLayout) findViewById(R.id.loading);
		listDeal = (ObservableListView) findViewById(R.id.list);
		
		btnSearch = (ImageButton)mCustomView.findViewById(R.id.btnSearch);
		
		layoutParent = (RelativeLayout) findViewById(R.id.layoutParent);
		listDeal.setScrollViewCallbacks(this);

		btnUp = (ImageButton) findViewById(R.id.btnUp);
		btnHome = (ImageButton) mCustomView.findViewById(R.id.btnHome);
		

		listDeal.setAdapter(adapter);
		// Hides itself, scrolls back to the first row and brings the action bar back.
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

		// Walks the drawer's category list and calls goToHome with the file and display name of
		// each entry whose xmlFile is "top-deals.xml". If several entries match, goToHome runs
		// once per match.
		mCustomView.findViewById(R.id.btnBackHome).setOnClickListener(
				new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for(int i=0; i< getCategoryListMenu().size(); i++){
					if(getCategoryListMenu().get(i).xmlFile.equals("top-deals.xml")){
						goToHome(getCategoryListMenu().get(i).xmlFile,getCategoryListMenu().get(i).displayName);
					}
					
				}
				
			}
		});
		// The detector gets this activity as its HandlerSwp, so swipes and taps it recognises come
		// back as onSwipeLeft, onSwipeRight and onClickItem.
		myGestureDetectorListener = new MyGestureDetectorListener(this, this,
				listDeal);
		gestureDetector = new GestureDetector(this, myGestureDetectorListener);
		listDeal.setOnTouchListener(this);

		// Does the same thing as onClickItem. It returns true so the long press is consumed and
		// does not also count as a normal click.
		listDeal.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Only the exact string "yes" counts as expired. The "zh" message puts the deal's
				// DDS before a fixed Chinese line; other languages put the expired string resource
				// first.
				if(adapter.getItem(position).expired.equals("yes")){					
					if(getLanguage().equals("zh"))
						txt = adapter.getItem(position).DDS + "\n現在沒有提供這優惠";
					else
						txt = getResources().getString(R.string.expired)+ " "+adapter.getItem(position).DDS;

					FavoriteRequest Request = new FavoriteRequest();
					Request.dealId = adapter.getItem(position).id;
					Request.userId = Integer.valueOf(getStoredUserId());
					FavoriteReoveTask task = new FavoriteReoveTask(Favorite_Activity.this,Favorite_Activity.this);
					task.execute(Request);
				}
				else{
					goToDealDetail(adapter.getItem(position).id);
					}

				return true;
			}
		});
		listDeal.setOnScrollListener(this);

	}

	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

	}

	@Override
	public void onDownMotionEvent() {

	}


	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {
		// Scrolling up hides the action bar and scrolling down shows it. Other states leave it as
		// it is.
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

	/**
	 * Reached through HandlerSwp. Expired deals are removed from favorites and every other deal
	 * opens its detail page.
	 */
	@Override
	public void onClickItem(int pos) {

		if(adapter.getItem(pos).expired.equals("yes")){

			if(getLanguage().equals("zh"))
				txt = adapter.getItem(pos).DDS + "\n現在沒有提供這優惠";
			else
				txt = getResources().getString(R.string.expired)+ " "+adapter.getItem(pos).DDS;

			FavoriteRequest Request = new FavoriteRequest();
			Request.dealId = adapter.getItem(pos).id;
			Request.userId = Integer.valueOf(getStoredUserId());
			FavoriteReoveTask task = new FavoriteReoveTask(Favorite_Activity.this,Favorite_Activity.this);
			task.execute(Request);
			
		}
		else{
			goToDealDetail(adapter.getItem(pos).id);
		}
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
	 * Feeds every touch to the gesture detector but always returns false, so the list still gets
	 * the event for its own scrolling and clicks.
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
	 * Estimates the scroll offset in pixels as if every row were as tall as the first visible one.
	 * For example, with first position 3, rows 200 px high and that row's top at -50, the result
	 * is 50 + 3 * 200 = 650.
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

		// The button only changes state after the list has moved more than 10 px since the last
		// recorded offset. Moving down shows btnUp. Moving up hides it only once row 0 is visible.
		// oldScrolly advances only when the threshold is passed.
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
