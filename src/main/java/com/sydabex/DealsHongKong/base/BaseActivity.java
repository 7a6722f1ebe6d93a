/*
 * Base for the app's sliding-menu activities. onCreate picks the window features, then
 * initActivity sets the layout and menu frame and calls the subclass hooks loadControls, then
 * updateView. Shared helpers keep category lists, the current user, the user id, the registration
 * id, the language and a first-run flag in preferences, with lists and the user stored as Jackson
 * JSON. Navigation helpers start other activities with extras and a slide-in transition. onStart
 * reports screen views for most activities, and onDestroy clears the AQuery cache when the task
 * root closes.
 */
package com.sydabex.DealsHongKong.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Window;

import com.androidquery.util.AQUtility;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sydabex.DealsHongKong.DealHKApplication;
import com.sydabex.DealsHongKong.R;
import com.sydabex.DealsHongKong.activity.DealDetailActivity;
import com.sydabex.DealsHongKong.activity.Favorite_Activity;
import com.sydabex.DealsHongKong.activity.HomeActivity;
import com.sydabex.DealsHongKong.activity.IsScreenActivity;
import com.sydabex.DealsHongKong.activity.LoginActivity;
import com.sydabex.DealsHongKong.activity.ScreenAllActivity;
import com.sydabex.DealsHongKong.activity.SearchDealActivity;
import com.sydabex.DealsHongKong.activity.SearchResultActivity;
import com.sydabex.DealsHongKong.model.Category;
import com.sydabex.DealsHongKong.model.Deal;
import com.sydabex.DealsHongKong.model.User;
import com.sydabex.DealsHongKong.utils.AppUtils;
import com.sydabex.DealsHongKong.utils.JsonUtils;
import com.sydabex.DealsHongKong.utils.PrefUtils;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends SlidingFragmentActivity {
	/**
	 * REGID_KEY, the category keys, PREF_LANGUAGE and IS_FIRST name preference entries.
	 * DEAL_ID_KEY and LIST_SEARCH_DEAL name intent extras.
	 */
	public static final String REGID_KEY = "regid";
	public static final String LIST_CATEGORY_KEY = "category_list";
	public static final String DEAL_ID_KEY = "dealId";
	public static final String LIST_CATEGORY_MENU_KEY = "category_list_menu";
	public static final String LIST_SEARCH_DEAL = "list_search_deal";
	public static final String PREF_LANGUAGE ="PREF_LANGUAGE";
	public static final String IS_FIRST ="IS_FIRST";
	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		
		// Window features must be requested before any content is set, so this runs before
		// super.onCreate and initActivity. Three activities get an action bar, and every other one
		// gets no title bar.
		if(this instanceof Favorite_Activity||this instanceof HomeActivity ||this instanceof SearchResultActivity)
		{
		this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		}
		else
		{
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}		
		super.onCreate(savedInstanceState);
		initActivity(savedInstanceState);
	};

	protected void initActivity(Bundle savedInstanceState) {
		// Subclasses change the layout by overriding getLayoutResource. loadControls runs before
		// updateView so the views exist when updateView fills them.
		setContentView(getLayoutResource());
		setBehindContentView(R.layout.menu_frame);
		loadControls(savedInstanceState);
		updateView();
	}

	public int getLayoutResource() {
		return R.layout.activity_main;
	}

	public abstract void updateView();
	public abstract void loadControls(android.os.Bundle savedInstanceState);

	public void refreshActivity() {
		// Restarts the screen by finishing it and relaunching the same intent, which keeps its
		// extras.
		finish();
		startActivity(this.getIntent());
	}
	public void setCategoryListMenu(List<Category> categories)
	{
		ObjectMapper mapper = JsonUtils.defaultMapper();
		try {
			String jsonList = mapper.writeValueAsString(categories);

			PrefUtils.savePreferences(this, LIST_CATEGORY_MENU_KEY, jsonList);

		} catch (JsonProcessingException e) {
			throw new RuntimeException(e);
		}
	}
	public void setUserId(String userId) {
		// Any failure while saving is ignored.
		try {
			PrefUtils.savePreferences(this, "userId", userId);
		} catch (Exception e) {
		}
	}
	public String getStoredUserId() {
		// A read that succeeds returns "0" when nothing is stored. The empty string is returned
		// only if the read throws.
		String userId="";
		try {
			userId = PrefUtils.readPreferences(this, "userId", "0");

		} catch (Exception e) {

		}
		return userId;
	}
	public List<Category> getCategoryListMenu() {
		ObjectMapper mapper = JsonUtils.defaultMapper();
		List<Category> category;
		try {
			String strList = PrefUtils.readPreferences(this, LIST_CATEGORY_MENU_KEY, "");
			// Missing or unparseable data ends in the catch, which returns an empty list instead
			// of failing.
			category = mapper.readValue(strList, new TypeReference<List<Category>>() {
			});
		} catch (IOException e) {
			e.printStackTrace();
			category = new ArrayList<Category>();
		}
		return category;
	}
	public void setCategoryList(List<Category> categories) {
		ObjectMapper mapper = JsonUtils.defaultMapper();
		try {
			// Keeps the user's selections: each incoming category takes isCheck from the stored
			// category with the same id. For example, a stored id 3 that is checked and an
			// incoming id 3 that is unchecked is saved as checked. getCategoryList reads and
			// parses preferences on every call inside these loops.
			if(this.getCategoryList().size() >0)
			{
				for (int i = 0; i <categories.size(); i++) {
					for (int j = 0; j < this.getCategoryList().size(); j++) {
							if(categories.get(i).id==this.getCategoryList().get(j).id)
								categories.get(i).isCheck= this.getCategoryList().get(j).isCheck;
					}
				}
			}
			
			String jsonList = mapper.writeValueAsString(categories);

			PrefUtils.savePreferences(this, LIST_CATEGORY_KEY, jsonList);

		} catch (JsonProcessingException e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * Writes the same key as setCategoryList without merging, so the stored check states are
	 * overwritten by the given list.
	 */
	public void setCategoryListTemp(List<Category> categories) {
		ObjectMapper mapper = JsonUtils.defaultMapper();
		try {

			String jsonList =  mapper.writeValueAsString(categories);

			PrefUtils.savePreferences(this, LIST_CATEGORY_KEY, jsonList);

		} catch (JsonProcessingException e) {
			throw new RuntimeException(e);
		}
	}
	public void setCurrentUser(User user) {
		ObjectMapper mapper = JsonUtils.defaultMapper();
		try {
			String strUser = mapper.writeValueAsString(user);
			PrefUtils.savePreferences(this, "user", strUser);
		} catch (JsonProcessingException e) {
			throw new RuntimeException(e);
		}
	}
	public User getCurrentUser() {
		ObjectMapper mapper = JsonUtils.defaultMapper();
		User user = new User();
		try {
			String strUser = PrefUtils.readPreferences(this, "user", "");
			// Any failure, including nothing being stored, returns a new empty User.
			user = mapper.readValue(strUser, User.class);

		} catch (Exception e) {
			e.printStackTrace();
			user = new User();
		}
		return user;
	}
	public List<Category> getCategoryList() {
		ObjectMapper mapper = JsonUtils.defaultMapper();
		List<Category> category;
		try {
			String strList = PrefUtils.readPreferences(this, LIST_CATEGORY_KEY, "");
			category = mapper.readValue(strList, new TypeReference<List<Category>>() {
			});
		} catch (IOException e) {
			e.printStackTrace();
			category = new ArrayList<Category>();
		}
		return category;
	}

	public void setRegId(String regid) {
		PrefUtils.savePreferences(this, REGID_KEY, regid);
	}

	public String getRegId() {
		// Returns an empty string until a registration id has been saved.
		return PrefUtils.readPreferences(this, REGID_KEY, "");
	}

	public void goToHome(String link, String dislayName) {
		Intent it = new Intent(this, HomeActivity.class);
		// The link and the display name travel as extras under the keys "link" and "dislay".
		it.putExtra("link", link);
		it.putExtra("dislay", dislayName);
		startActivity(it);
		AppUtils.slideIn(this);
	}

	public void goToIsScreen() {

		Intent it = new Intent(this, IsScreenActivity.class);
		startActivity(it);
		AppUtils.slideIn(this);
	}

	public void goToIsScreenAll() {
		Intent it = new Intent(this, ScreenAllActivity.class);
		startActivity(it);
		AppUtils.slideIn(this);
	}

	public void goToSearch() {
		Intent it = new Intent(this, SearchDealActivity.class);
		startActivity(it);
		AppUtils.slideIn(this);
	}

	public void goToDealDetail(int dealId) {
		Intent it = new Intent(this, DealDetailActivity.class);
		it.putExtra(DEAL_ID_KEY, dealId);
		startActivity(it);
		AppUtils.slideIn(this);
	}

	/**
	 * Unlike the other navigation helpers, this one plays no slide-in transition.
	 */
	public void goToLogin() {
		Intent it = new Intent(this, LoginActivity.class);
		startActivity(it);
	}

	public void gotoSearchResult(List<Deal> listDeal, String strSearch) {
		ObjectMapper mapper = JsonUtils.defaultMapper();

		try {
			Intent it = new Intent(this, SearchResultActivity.class);
			// The deals are passed as a JSON string extra. Any exception here is swallowed and the
			// navigation does not happen.
			String strList = mapper.writeValueAsString(listDeal);
			it.putExtra(LIST_SEARCH_DEAL, strList);
			it.putExtra("search", strSearch);
			startActivity(it);
			AppUtils.slideIn(this);

		} catch (Exception e) {
		}
	}
	public void setLanguage(String lang) {
		PrefUtils.savePreferences(this, PREF_LANGUAGE, lang);
	}

	public String getLanguage() {
		// Defaults to "en" when no language has been saved.
		return PrefUtils.readPreferences(this, PREF_LANGUAGE, "en");
		
	}
	/**
	 * The flag is stored as a string, and IsFirst returns "true" until something else is saved.
	 */
	public void setIsFirst(String lang) {
		PrefUtils.savePreferences(this, IS_FIRST, lang);
	}

	public String IsFirst() {
		return PrefUtils.readPreferences(this, IS_FIRST, "true");
		
	}
	public String getDeviceName() {
		  String manufacturer = Build.MANUFACTURER;
		  String model = Build.MODEL;
		  // Avoids repeating the maker's name. For example, manufacturer "abc" with model "abc 9"
		  // gives "Abc 9", while model "Z1" gives "Abc Z1".
		  if (model.startsWith(manufacturer)) {
		    return capitalize(model);
		  } else {
		    return capitalize(manufacturer) + " " + model;
		  }
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cache is cleaned only when this activity is the root of its task.
		if (isTaskRoot()) {
			AQUtility.cleanCacheAsync(this);
		}
	}
	private String capitalize(String s) {
		  // Null or empty input gives "". Otherwise only the first character is uppercased.
		  if (s == null || s.length() == 0) {
		    return "";
		  }
		  char first = s.charAt(0);
		  if (Character.isUpperCase(first)) {
		    return s;
		  } else {
		    return Character.toUpperCase(first) + s.substring(1);
		  }
		} 
	public String getTelephonyDeviceId() {
		String device_id = null;
		TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

		try {
			// Any exception, such as a SecurityException when the phone-state permission is
			// missing, leaves the result null.
			device_id = tm.getDeviceId();
		} catch (Exception e) {
		}
		return device_id;
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();		
		
		// HomeActivity and DealDetailActivity are left out of automatic tracking. Every other
		// screen sends a view hit named after its simple class name.
		if(!(this instanceof HomeActivity)&&!(this instanceof DealDetailActivity))
		{
			Tracker t = ((DealHKApplication) this.getApplication()).getTracker(DealHKApplication.TrackerName.APP_TRACKER);
		    t.enableAdvertisingIdCollection(true);
		     // Set screen name.
		     t.setScreenName(this.getClass().getSimpleName());
		     // Send a screen view.
		     t.send(new HitBuilders.AppViewBuilder().build());
		}
	}
}
