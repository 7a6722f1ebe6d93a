/*
 * Search screen: updateView loads trending search terms into a list, and a deal search runs from
 * the keyboard's search action or from a tapped trending term. SearchDealTask reports back through
 * onSearchSuccess or onSearchFail, and a non-empty result goes to gotoSearchResult along with the
 * text in editTextSearch. Touches on searchLayout are measured by hand in onTouch, where a
 * rightward drag closes the screen, while touches on the trending list go to a GestureDetector.
 * forceHide closes the soft keyboard before the back button leaves and after a search succeeds.
 */
package com.sydabex.DealsHongKong.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sydabex.DealsHongKong.R;
import com.sydabex.DealsHongKong.adapter.TrendingSearchAdapter;
import com.sydabex.DealsHongKong.base.BaseDrawerActivitys;
import com.sydabex.DealsHongKong.detect.MyGestureDetectorListener;
import com.sydabex.DealsHongKong.detect.MyGestureDetectorWithoutListview;
import com.sydabex.DealsHongKong.handler.HandlerSwp;
import com.sydabex.DealsHongKong.handler.SearchDealHandler;
import com.sydabex.DealsHongKong.handler.TrendingSearchHandler;
import com.sydabex.DealsHongKong.model.request.CategoryRequest;
import com.sydabex.DealsHongKong.model.request.SearchDealRequest;
import com.sydabex.DealsHongKong.model.response.DealResponse;
import com.sydabex.DealsHongKong.model.response.TrendingSearchResponse;
import com.sydabex.DealsHongKong.task.SearchDealTask;
import com.sydabex.DealsHongKong.task.TrendingSearchTask;
import com.sydabex.DealsHongKong.utils.AppUtils;

public class SearchDealActivity extends BaseDrawerActivitys implements
		SearchDealHandler, HandlerSwp, TrendingSearchHandler,View.OnTouchListener {

	private LinearLayout loading;
	private ListView lvTrendingSearch;
	private TrendingSearchAdapter adapter;
	/**
	 * Touch-down and touch-up coordinates of the current gesture on searchLayout, kept between the
	 * ACTION_DOWN and ACTION_UP calls to onTouch.
	 */
	private float downX, downY, upX, upY;
	/**
	 * Minimum drag, in the pixel units MotionEvent.getX/getY report, for onTouch to count a
	 * movement as a swipe.
	 */
	static final int MIN_DISTANCE = 100;
	private TextView txtEmpty;
	AutoCompleteTextView editTextSearch;
	private ImageButton btnSearch, btnHome, btnBack;

	private MyGestureDetectorListener myGestureDetectorListener;
	private MyGestureDetectorWithoutListview myGestureDetectorLayoutListener;
	private GestureDetector gestureDetector,gestureDetectorLayout;
	 
	private String textSearch;

	@Override
	public void updateView() {
		CategoryRequest request = new CategoryRequest();
		TrendingSearchTask task = new TrendingSearchTask(this, SearchDealActivity.this);
		task.execute(request);
	}

	@Override
	public int getLayoutResource() {
		return R.layout.search_activity;
	}

	/**
	 * Hides the soft keyboard for editText's window, first moving focus to editText when the
	 * activity has no focused EditText. Setting SOFT_INPUT_STATE_ALWAYS_HIDDEN afterwards keeps
	 * the keyboard from reopening when the window regains focus.
	 */
	public static void forceHide(@NonNull Activity activity,
			@NonNull EditText editText) {
		if (activity.getCurrentFocus() == null
				|| !(activity.getCurrentFocus() instanceof EditText)) {
			editText.requestFocus();
		}

		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	public void loadControls(Bundle savedInstanceState) {

		txtEmpty = (TextView) findViewById(R.id.txtEmpty);

		adapter = new TrendingSearchAdapter(this);
		editTextSearch = (AutoCompleteTextView) findViewById(R.id.editTextSearch);
		btnSearch = (ImageButton) findViewById(R.id.btnSearch);
		btnHome = (ImageButton) findViewById(R.id.btnHome);
		 

		editTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the keyboard's search action starts a search; returning false for other
				// actions lets the text view apply its default handling.
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					SearchDealRequest request = new SearchDealRequest();
					request.setTerm(editTextSearch.getText().toString());
					SearchDealTask searchDealTask = new SearchDealTask(
							SearchDealActivity.this,
							SearchDealActivity.this);
					searchDealTask.execute(request);
					handled = true;
				}
				return handled;
			}
		});
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		// On this screen the header shows a back button in place of the menu button.
		btnHome.setVisibility(View.GONE);
		btnBack.setVisibility(View.VISIBLE);

		lvTrendingSearch = (ListView) findViewById(R.id.listTrending);
		lvTrendingSearch.setDivider(null);
		lvTrendingSearch.setAdapter(adapter);
		lvTrendingSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				// The field is filled before searching so that onSearchSuccess, which reads the
				// term back from editTextSearch, passes the tapped term to the result screen.
				editTextSearch.setText(adapter.getItem(position).term);

				SearchDealRequest request = new SearchDealRequest();
				request.setTerm(adapter.getItem(position).term);
				SearchDealTask searchDealTask = new SearchDealTask(
						SearchDealActivity.this,
						SearchDealActivity.this);
				searchDealTask.execute(request);
			}
		});
		 

		findViewById(R.id.btnBackHome).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The loop does not stop at the first match, so goToHome runs once for each menu
				// entry whose xmlFile is top-deals.xml; with no such entry nothing happens.
				for(int i=0;i<getCategoryListMenu().size();i++){
					if(getCategoryListMenu().get(i).xmlFile.equals("top-deals.xml")){
						goToHome("deals-main.xml",getCategoryListMenu().get(i).displayName);
					}					
				}
			}

		});

		// INVISIBLE hides the button but keeps its space in the header, so the listener set below
		// cannot be reached by tapping.
		btnSearch.setVisibility(View.INVISIBLE);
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

		findViewById(R.id.textbox).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// Toggles the keyboard for the search field's window; SHOW_FORCED asks for it to
				// be shown even though the user did not focus the field.
				inputMethodManager.toggleSoftInputFromWindow(
						editTextSearch.getApplicationWindowToken(),
						InputMethodManager.SHOW_FORCED, 0);
			}
		});

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyboard is hidden before finish so it does not stay open over the previous
				// screen.
				forceHide(SearchDealActivity.this, editTextSearch);
				SearchDealActivity.this.finish();
				AppUtils.slideOut(SearchDealActivity.this);
			}
		});

		myGestureDetectorLayoutListener = new MyGestureDetectorWithoutListview(this,this);
		gestureDetectorLayout = new GestureDetector(SearchDealActivity.this,
				myGestureDetectorLayoutListener);
		
		
		myGestureDetectorListener = new MyGestureDetectorListener(this, this,lvTrendingSearch);
		gestureDetector = new GestureDetector(SearchDealActivity.this,myGestureDetectorListener);

		// List touches go through onTouch, which hands them to gestureDetector because the list's
		// id is not searchLayout.
		lvTrendingSearch.setOnTouchListener(this);
		lvTrendingSearch.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View view,
					int position, long id) {
				// Opens the long-pressed trending item's deal by id; returning true consumes the
				// long press so onItemClick does not also fire and start a search.
				goToDealDetail(adapter.getItem(position).id);

				return true;
			}

		});
		
		// The surrounding layout shares onTouch, where its id selects the hand-measured swipe
		// check.
		findViewById(R.id.searchLayout).setOnTouchListener(this);
	}

	@Override
	public void onSearchSuccess(DealResponse dealResponses) {
		// Runs on every successful response, including an empty one, so the keyboard closes even
		// when no result screen opens.
		forceHide(SearchDealActivity.this, editTextSearch);

		// An empty entry list opens nothing and shows no message here; the no-result text is only
		// set in onSearchFail.
		if (dealResponses.getEntries().size() > 0) {
			gotoSearchResult(dealResponses.getEntries(), editTextSearch
					.getText().toString());
		}
	}

	@Override
	public void onNetworkError(Exception ex) {
	}

	@Override
	public void onSearchFail() {
		txtEmpty.setText("No result found for '" + editTextSearch.getText().toString() + "'");
		txtEmpty.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSwipeLeft() {

	}

	@Override
	public void onSwipeRight() {
		// Closes the screen with the same slide-out as the back button.
		SearchDealActivity.this.finish();
		AppUtils.slideOut(SearchDealActivity.this);
	}

	@Override
	public void onClickItem(int position) {

	}

	@Override
	public void onTrendingSuccess(TrendingSearchResponse trendingList) {
		// Replaces the adapter's data with the trending entries; the click and long-click handlers
		// read term and id from these entries.
		adapter.setDataSource(trendingList.entries);
	}
 
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only searchLayout gets the hand-measured swipe; any other view, and actions other than
		// DOWN and UP on searchLayout, fall through to gestureDetector below.
		if(v.getId()== R.id.searchLayout){
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				// Consuming ACTION_DOWN is needed for this view to receive the matching ACTION_UP.
				return true;
			case MotionEvent.ACTION_UP:
				upX = event.getX();
				upY = event.getY();

				// Positive deltaX means the finger moved left. Example: down at x=50, up at x=200
				// gives deltaX=-150, which passes the 100-pixel check and is negative, so
				// onSwipeRight closes the screen.
				float deltaX = downX - upX;
				float deltaY = downY - upY;

				// horizontal swipe detection
				if (Math.abs(deltaX) > MIN_DISTANCE) {
					// left or right
					if (deltaX < 0) {
						onSwipeRight();
						return true;
					}
					if (deltaX > 0) {
						// A leftward swipe is consumed without any action.
						return true;
					}
				} else {
					// vertical swipe detection
					if (Math.abs(deltaY) > MIN_DISTANCE) {
						// A vertical drag beyond MIN_DISTANCE is consumed but otherwise ignored;
						// shorter movements in both directions return false.
						return true;
					}
				}
				return false;
			}
		}

		// the detector only dispatches swipes; the event is never consumed here
		gestureDetector.onTouchEvent(event);
		return false;
	}

}
