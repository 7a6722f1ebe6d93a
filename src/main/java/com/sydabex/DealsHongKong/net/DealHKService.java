/*
 * Declares the Retrofit endpoints the app calls, each an HTTP GET whose response body is converted
 * into the declared return type. Deal, category, search, trending and detail calls put a language
 * code into the URL path. Favorite, account, device and settings calls send all their arguments as
 * a query map that the caller builds. The methods return values directly rather than taking
 * callbacks, so each call blocks until the reply arrives. The tasks therefore invoke them from
 * doInBackground, and a failed call surfaces there as a RetrofitError.
 */
package com.sydabex.DealsHongKong.net;

import com.sydabex.DealsHongKong.model.response.CategoryResponse;
import com.sydabex.DealsHongKong.model.response.DealDetailResponse;
import com.sydabex.DealsHongKong.model.response.DealResponse;
import com.sydabex.DealsHongKong.model.response.FavoritesResponse;
import com.sydabex.DealsHongKong.model.response.RegisterResponse;
import com.sydabex.DealsHongKong.model.response.SettingResponse;
import com.sydabex.DealsHongKong.model.response.ShowScreenResponse;
import com.sydabex.DealsHongKong.model.response.SplashScreenImageResponse;
import com.sydabex.DealsHongKong.model.response.TrendingSearchResponse;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

public interface DealHKService {
	
	@GET("/{path}/menu-items.xml")
    CategoryResponse getCategory(@Path("path") String path);
	
	/**
	 * The link becomes the path segment after the language, so one method serves any deal list
	 * whose file name the caller supplies.
	 */
	@GET("/{language}/{link}")
    DealResponse getDeal(@Path("language") String language,@Path("link") String link);

	@GET("/{language}/deals-searches.xml")
    TrendingSearchResponse trendingDeal(@Path("language") String language);

	@GET("/{language}/api-deal-search.php")
    DealResponse searchDeal(@Path("language") String language, @QueryMap Map<String, String> options);

	@GET("/{language}/api-deal-details.php")
    DealDetailResponse dealDetail(@Path("language") String language,@Query("id") int id);

	/**
	 * The ad frequency reply is converted with the same response type as the category menu.
	 */
	@GET("/adFreq.xml")
    CategoryResponse getAds(@QueryMap Map<String, String> options);
	
	@GET("/splash-screen.xml")
	SplashScreenImageResponse getSplashScreenImage();
	
	@GET("/api-deal-favs.php")
	FavoritesResponse favoriteList(@QueryMap Map<String, String> options);

	@GET("/favorite-check.php")
    FavoritesResponse favoriteCheck(@QueryMap Map<String, String> options);
	
	@GET("/favorite-add-android.php")
    FavoritesResponse favoriteAdd(@QueryMap Map<String, String> options);
	
	@GET("/favorite-remove-android.php")
    FavoritesResponse favoriteRemove(@QueryMap Map<String, String> options);

	/**
	 * These three calls return a bare Integer, so the reply body must convert to a single number.
	 */
	@GET("/set-device-settings-android.php")
	Integer pushNotifySetting(@QueryMap Map<String, String> options);
	
	@GET("/set_device_tags_android.php")
	Integer pushNotofy(@QueryMap Map<String, String> options);
	
	@GET("/set_device_language_android.php")
	Integer setLanguage(@QueryMap Map<String, String> options);
	
	@GET("/get_device_tags_android.php")
	ShowScreenResponse showScreen(@QueryMap Map<String, String> options);
	
	@GET("/set_device_user_android.php")
    RegisterResponse registerAccount(@QueryMap Map<String, String> options);
	
	@GET("/set_device_user_existing_android.php")
	RegisterResponse loginAccount(@QueryMap Map<String, String> options);
	
	@GET("/get_settings_android.php")
	SettingResponse getSetting(@QueryMap Map<String, String> options);
}
