/*
 * Lets the user choose a language, enter an email and tick deal categories, then registers those
 * choices for push notifications. updateView starts a category request, and onCategorySucess fills
 * both the drawer menu and the notification list from the reply, keeping only the entries typed
 * "cat". Tapping a row flips that category's tick. The Show Deals button checks the email and
 * sends a PushNotifyRequest. Its success callback clears the first-run flag and opens the home
 * screen, so the splash screen skips this step on later launches.
 */
package com.sydabex.DealsHongKong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydabex.DealsHongKong.R;
import com.sydabex.DealsHongKong.adapter.NotificationAdapter;
import com.sydabex.DealsHongKong.base.BaseDrawerActivitys;
import com.sydabex.DealsHongKong.handler.CategoryHandler;
import com.sydabex.DealsHongKong.handler.PushNotifyHandler;
import com.sydabex.DealsHongKong.model.Category;
import com.sydabex.DealsHongKong.model.request.CategoryRequest;
import com.sydabex.DealsHongKong.model.request.PushNotifyRequest;
import com.sydabex.DealsHongKong.model.response.CategoryResponse;
import com.sydabex.DealsHongKong.task.CategoryTask;
import com.sydabex.DealsHongKong.task.PushNotifyTask;
import com.sydabex.DealsHongKong.utils.AppUtils;
import com.sydabex.DealsHongKong.view.ExpandableHeightListView;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseDrawerActivitys implements
		View.OnClickListener, CategoryHandler,PushNotifyHandler {

	/**
	 * Holds the tickable category rows; its list is read and changed directly by the item click
	 * handler.
	 */
	private NotificationAdapter adapter;
	private LinearLayout loading;
	private Button btnShowDeals;
	private ExpandableHeightListView listNotification;

	private EditText txtEmail;
	private TextView txtEL, txtChina;
	private ImageButton btnSearch, btnHome;
	/**
	 * Rebuilt from scratch on each category reply, so repeated replies do not add duplicate rows.
	 */
	private List<Category> categories = new ArrayList<Category>();

	@Override
	public void updateView() {
		// The loading view stays visible until onCategorySucess hides it after the category list
		// arrives, or onNetworkError hides it when the request fails.
		loading.setVisibility(View.VISIBLE);
		CategoryRequest categoryRequest = new CategoryRequest();
		CategoryTask categoryTask = new CategoryTask(this, this);
		categoryTask.execute(categoryRequest);
	}

	@Override
	public int getLayoutResource() {
		return R.layout.settingactivity;
	}

	@Override
	public void loadControls(Bundle savedInstanceState) {

		txtEL = (TextView) findViewById(R.id.txtEL);
		txtEmail = (EditText) findViewById(R.id.edtEmail);
		txtChina = (TextView) findViewById(R.id.txtChina);
		loading = (LinearLayout) findViewById(R.id.loading);
		btnShowDeals = (Button) findViewById(R.id.btnShowDeals);
		btnSearch = (ImageButton) findViewById(R.id.btnSearch);
		btnHome = (ImageButton) findViewById(R.id.btnHome);

		listNotification = (ExpandableHeightListView) findViewById(R.id.listNotification);
		adapter = new NotificationAdapter(this);
		listNotification.setDivider(null);
		listNotification.setAdapter(adapter);
		listNotification.setExpanded(true);

		// Runs after txtEL and txtChina are looked up, because it colours those views.
		CheckLanguage();

		txtChina.setOnClickListener(this);
		txtEL.setOnClickListener(this);

		listNotification
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Flips isCheck on the tapped category and saves the whole adapter list as
						// the temporary category list before the rows redraw.
						if (!adapter.getCategories().get(position).isCheck) {
							adapter.getCategories().get(position).isCheck = true;
						} else if (adapter.getCategories().get(position).isCheck) {
							adapter.getCategories().get(position).isCheck = false;
						}
						setCategoryListTemp(adapter.getCategories());
						adapter.notifyDataSetChanged();
					}
				});

		btnShowDeals.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The request is built only after isValidate passes, so a bad email never reaches
				// the network.
				if (isValidate()) {
					
					PushNotifyRequest pushNotifyRequest = new PushNotifyRequest();
					pushNotifyRequest.setDeviceId(getRegId());
					pushNotifyRequest.setEmail(txtEmail.getText().toString());
					pushNotifyRequest.setLang(getLanguage());
					// Sends whatever getCategoryList returns at tap time, along with the
					// registration id that the splash screen stored.
					pushNotifyRequest.setCategories(getCategoryList());
					PushNotifyTask pushNotifyTask = new PushNotifyTask(SettingActivity.this,SettingActivity.this);
					pushNotifyTask.execute(pushNotifyRequest);
					
				}

			}
		});

		findViewById(R.id.btnBackHome).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Looks for the menu entry whose file is "top-deals.xml" and opens home
						// with it; the loop does not stop, so every matching entry triggers
						// goToHome, and none does if no entry matches.
						for (int i = 0; i < getCategoryListMenu().size(); i++) {
							if (getCategoryListMenu().get(i).xmlFile
									.equals("top-deals.xml")) {
								goToHome(getCategoryListMenu().get(i).xmlFile,
										getCategoryListMenu().get(i).displayName);
							}
						}

					}
				});

		btnHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				showMenu();
			}
		});

		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				goToSearch();
			}
		});

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.txtEL) {
			setLanguage("en");
			// Reloads the screen so it picks up the newly stored language.
			refreshActivity();
		}
		if (v.getId() == R.id.txtChina) {
			setLanguage("zh");
			refreshActivity();
		}
	}

	/**
	 * Returns false with a toast when the field is empty; otherwise the result comes from
	 * AppUtils.isValidEmail, with the same toast on failure.
	 */
	public boolean isValidate() {
		boolean check = false;

		if (txtEmail.getText().toString().isEmpty()) {
			Toast.makeText(getApplicationContext(), "Email not validated",
					Toast.LENGTH_LONG).show();
			return check;
		}

		if (AppUtils.isValidEmail(txtEmail.getText().toString())) {
			check = true;
		} else {
			Toast.makeText(getApplicationContext(), "Email not validated",
					Toast.LENGTH_LONG).show();
			check = false;
		}

		return check;
	}

	/**
	 * Highlights the current language label with app_color and dims the other; a stored value
	 * other than "en" or "zh" leaves both colours unchanged.
	 */
	public void CheckLanguage() {
		if (getLanguage().equals("en")) {
			txtEL.setTextColor(getResources().getColor(R.color.app_color));
			txtChina.setTextColor(getResources().getColor(R.color.edit_color));
		} else if (getLanguage().equals("zh")) {
			txtEL.setTextColor(getResources().getColor(R.color.edit_color));
			txtChina.setTextColor(getResources().getColor(R.color.app_color));
		}

	}

	@Override
	public void onNetworkError(Exception exception) {
		loading.setVisibility(View.GONE);
		Toast.makeText(this, R.string.network_error, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onCategorySucess(CategoryResponse response) {
		// The full reply feeds the menu, while only entries of type "cat" become notification
		// rows; for example, entries typed cat, cat and menu give two rows.
		categories = new ArrayList<Category>();
		setCategoryListMenu(response.getEntries());
		UpdateMenu();
		for (int i = 0; i < response.getEntries().size(); i++) {
			
			if (response.getEntries().get(i).type.equals("cat")) {
				categories.add(response.getEntries().get(i));
			}
		}

		setCategoryList(categories);

		adapter.setCategories(getCategoryList());

		loading.setVisibility(View.GONE);
	}

	@Override
	public void onCreatePushNotifySucess(int response) {
		// With the flag no longer "true", the splash screen goes straight to home on the next
		// launch.
		setIsFirst("false");
		// Opens the first menu entry, then closes settings so Back does not return here.
		goToHome(getCategoryListMenu().get(0).xmlFile, getCategoryListMenu()
				.get(0).displayName);
		finish();
	}

}
