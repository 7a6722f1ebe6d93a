/*
 * Result screen for a deal search: it receives the search term and a JSON list of deals as intent
 * extras, parses the list with Jackson and shows it in an ObservableListView through DealAdapter.
 * On every resume after the first it repeats the search with the stored term, and onSearchSuccess
 * replaces the list data. Scroll callbacks hide the action bar on ScrollState.UP, show it on DOWN,
 * and toggle a back-to-top button. Touches on the list go to a GestureDetector whose listener
 * receives this activity as its HandlerSwp, so swipes and clicks arrive in onSwipeLeft,
 * onSwipeRight and onClickItem.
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

import com.fasterxml.jackson.core.type.TypeReference;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.sydabex.DealsHongKong.R;
import com.sydabex.DealsHongKong.adapter.DealAdapter;
import com.sydabex.DealsHongKong.base.BaseDrawerActivitys;
import com.sydabex.DealsHongKong.detect.MyGestureDetectorListener;
import com.sydabex.DealsHongKong.handler.HandlerSwp;
import com.sydabex.DealsHongKong.handler.SearchDealHandler;
import com.sydabex.DealsHongKong.model.Deal;
import com.sydabex.DealsHongKong.model.request.SearchDealRequest;
import com.sydabex.DealsHongKong.model.response.DealResponse;
import com.sydabex.DealsHongKong.task.SearchDealTask;
import com.sydabex.DealsHongKong.utils.JsonUtils;
import com.sydabex.DealsHongKong.utils.WriteLog;

import java.io.IOException;
import java.util.List;

public class SearchResultActivity extends BaseDrawerActivitys implements
		ObservableScrollViewCallbacks, AbsListView.OnScrollListener, HandlerSwp,
		View.OnTouchListener, SearchDealHandler {

	private DealAdapter adapter;
	private ObservableListView listDeal;
	private RelativeLayout layoutParent;
	private ImageButton btnHome, btnUp, btnSearch;
	private LinearLayout loading;

	private List<Deal> listSearch;

	ActionBar mActionBar;

	private GestureDetector gestureDetector;
	private MyGestureDetectorListener myGestureDetectorListener;

	/**
	 * Search term from the search extra, reused by onResume to repeat the search.
	 */
	private String strSearch;

	@Override
	public int getLayoutResource() {
		return R.layout.homeactivity;
	}

	/**
	 * Estimated scroll offset at the last change that passed the margin in onScroll; smaller
	 * movements are measured against this older value.
	 */
	private int oldScrolly;

	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll,
			boolean dragging) {
	}

	@Override
	public void onDownMotionEvent() {
	}

	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {
		// Only the scroll direction reported when the finger lifts matters; the isShowing checks
		// avoid hiding or showing a bar already in that state.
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
	 * Lets onResume skip the first resume, so the search is repeated only when the screen comes
	 * back to the foreground later.
	 */
	boolean isFirst = true;

	@Override
	protected void onResume() {

		if (!isFirst) {
			SearchDealRequest request = new SearchDealRequest();
			request.setTerm(strSearch);
			SearchDealTask searchDealTask = new SearchDealTask(this,
					SearchResultActivity.this);
			searchDealTask.execute(request);
			UpdateMenu();

		} else {
			isFirst = false;
		}
		super.onResume();
	}

	@Override
	public void onSearchSuccess(DealResponse dealResponse) {

		// Replaces the whole list with the fresh result; a failed search leaves the current list
		// as it is, since onSearchFail has no body.
		adapter.setDataSource(dealResponse.getEntries());
	}

	@Override
	public void onSearchFail() {

	}

	@Override
	public void onNetworkError(Exception ex) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The detector's result is ignored and false is returned so the list keeps its own
		// scrolling and item handling.
		if (gestureDetector.onTouchEvent(event)) {

		}
		return false;
	}

	@Override
	public void onSwipeLeft() {
		goToSearch();
	}

	@Override
	public void onSwipeRight() {
		showMenu();
	}

	@Override
	public void onClickItem(int position) {

		// The position is looked up in the adapter, so it must index the adapter's current data.
		goToDealDetail(adapter.getItem(position).id);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		View firstView = view.getChildAt(0);
		// Estimates the offset as rows above the first visible one times the first child's height,
		// plus how far that child is scrolled off the top. Example: position 3, height 200, top
		// -50 gives 50 + 600 = 650.
		int scrollY = (firstView == null) ? 0
				: (-firstView.getTop() + view.getFirstVisiblePosition()
						* firstView.getHeight());
		int margin = 10;

		// The 10-pixel margin ignores small jitter: btnUp appears after scrolling down more than
		// 10 past oldScrolly, and hides after scrolling back more than 10 only while the first
		// item is visible.
		if (scrollY > oldScrolly + margin) {
			if (btnUp.getVisibility() == View.GONE) {
				btnUp.setVisibility(View.VISIBLE);
			}
			oldScrolly = scrollY;

		} else if (scrollY < oldScrolly - margin) {
			if (firstVisibleItem == 0)
				if (btnUp.getVisibility() == View.VISIBLE) {
					btnUp.setVisibility(View.GONE);
				}
			oldScrolly = scrollY;

		}
	}

	@Override
	public void updateView() {

		// Shows the deals delivered through the intent.
		adapter.setDataSource(listSearch);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void loadControls(Bundle savedInstanceState) {

		mActionBar = getActionBar();

		if (mActionBar == null) {
			WriteLog.e("Null", "null");
		} else {
			mActionBar.setDisplayShowHomeEnabled(false);

		}

		mActionBar.setDisplayShowTitleEnabled(false);

		strSearch = this.getIntent().getExtras().getString("search");

		LayoutInflater mInflater = LayoutInflater.from(this);
		// The header layout becomes the action bar's custom view, so btnSearch, btnHome and
		// btnBackHome are looked up in it rather than in the activity layout.
		View mCustomView = mInflater.inflate(R.layout.header, null);
		mActionBar.setCustomView(mCustomView);
		mActionBar.setDisplayShowCustomEnabled(true);

		// The deal list arrives as a JSON string and is parsed into Deal objects; on an
		// IOException the trace is printed and listSearch stays null.
		String strList = this.getIntent().getExtras()
				.getString(LIST_SEARCH_DEAL);

		try {
			listSearch = JsonUtils.defaultMapper().readValue(strList,
					new TypeReference<List<Deal>>() {
					});
		} catch (IOException e) {
			e.printStackTrace();
		}

		adapter = new DealAdapter(this);

		listDeal = (ObservableListView) findViewById(R.id.list);
		btnSearch = (ImageButton) mCustomView.findViewById(R.id.btnSearch);
		loading = (LinearLayout) findViewById(R.id.loading);
		listDeal.setScrollViewCallbacks(this);
		btnUp = (ImageButton) findViewById(R.id.btnUp);
		btnHome = (ImageButton) mCustomView.findViewById(R.id.btnHome);
		layoutParent = (RelativeLayout) findViewById(R.id.layoutParent);

		listDeal.setAdapter(adapter);

		// The loading indicator is hidden at once because the results already came with the
		// intent.
		loading.setVisibility(View.GONE);
		btnUp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Going back to the top also restores the action bar, which scrolling may have
				// hidden.
				mActionBar.show();
				v.setVisibility(View.GONE);
				listDeal.smoothScrollToPosition(0);
			}
		});

		btnHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showMenu();
			}
		});

		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				goToSearch();
			}
		});

		myGestureDetectorListener = new MyGestureDetectorListener(this, this,
				listDeal);
		gestureDetector = new GestureDetector(SearchResultActivity.this,
				myGestureDetectorListener);

		listDeal.setOnTouchListener(this);

		listDeal.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View view,
					int position, long id) {
				// Opens the pressed deal by id; returning true marks the long press as handled.
				goToDealDetail(adapter.getItem(position).id);

				return true;
			}

		});

		mCustomView.findViewById(R.id.btnBackHome).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// goToHome runs once for every menu entry whose xmlFile is top-deals.xml,
						// since the loop does not break.
						for (int i = 0; i < getCategoryListMenu().size(); i++) {
							if (getCategoryListMenu().get(i).xmlFile
									.equals("top-deals.xml")) {
								goToHome("deals-main.xml",
										getCategoryListMenu().get(i).displayName);
							}
						}
					}
				});

		// onScroll drives btnUp, while the ObservableScrollViewCallbacks set earlier drive the
		// action bar.
		listDeal.setOnScrollListener(this);

	}

}
