/*
 * Lets the user pick which of seven deal categories to be notified about, then registers that
 * choice and moves on to the home screen. loadControls builds the fixed, ordered list cates and
 * wires one toggle tile per entry, plus a select-all tile that is hidden whenever all seven are
 * checked. updateView separately starts a category fetch whose result, delivered to
 * onCategorySucess, fills the drawer menu and the category list. The submit button sends cates
 * with the stored user id through PushNotiFyStartTask. On success, onCreatePushNotifySucess opens
 * home and closes this screen.
 */
package com.sydabex.DealsHongKong.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydabex.DealsHongKong.R;
import com.sydabex.DealsHongKong.adapter.NotifiStartAdapter;
import com.sydabex.DealsHongKong.base.BaseDrawerActivitys;
import com.sydabex.DealsHongKong.handler.CategoryHandler;
import com.sydabex.DealsHongKong.handler.PushNotifyHandler;
import com.sydabex.DealsHongKong.model.Category;
import com.sydabex.DealsHongKong.model.request.CategoryRequest;
import com.sydabex.DealsHongKong.model.request.PushNotifyRequest;
import com.sydabex.DealsHongKong.model.response.CategoryResponse;
import com.sydabex.DealsHongKong.task.CategoryTask;
import com.sydabex.DealsHongKong.task.PushNotiFyStartTask;

import java.util.ArrayList;
import java.util.List;

/**
 * @Project : DealsHongKong 
 * @Package_name : com.sydabex.DealsHongKong.activity
 */
public class Notifi_Start_Activity extends BaseDrawerActivitys implements OnClickListener, CategoryHandler, PushNotifyHandler {
	private NotifiStartAdapter	adapter;
	private Button				btnShowDeals;
	private GridView			listNotification;

	private LinearLayout		btnActi;
	private LinearLayout		btnFa;
	private LinearLayout		btnFood;
	private LinearLayout		btnHe;
	private LinearLayout		btnHo;
	private LinearLayout		btnTe;
	private LinearLayout		btnTra;
	private LinearLayout		btnSelectAll;
	private TextView			txtSelectAll;

	private TextView			txtAc;
	private TextView			txtFa;
	private TextView			txtFo;
	private TextView			txtHe;
	private TextView			txtHo;
	private TextView			txtTe;
	private TextView			txtTra;
	/**
	 * Position matters: the tile listeners and the select-all logic reach entries by fixed indices
	 * 0 to 6, so the order of the adds in loadControls must match the tiles.
	 */
	public List<Category>		cates;

	/**
	 * Holds only response entries whose type is "cat"; onCategorySucess appends to it on each call
	 * and passes the whole list to setCategoryList.
	 */
	private List<Category>		categories	= new ArrayList<Category>();

	@Override
	public int getLayoutResource() {
		return R.layout.notify_start_activity;
	}

	@Override
	public void updateView() {
		CategoryRequest categoryRequest = new CategoryRequest();
		CategoryTask categoryTask = new CategoryTask(this, this);
		categoryTask.execute(categoryRequest);

	}

	@Override
	public void loadControls(Bundle savedInstanceState) {
		// A fresh list must exist before the seven adds below, which fix indices 0 to 6 in the
		// order activities, fashion, food, health, home, technology, travel.
		cates = new ArrayList<Category>();
		btnActi = (LinearLayout) findViewById(R.id.btnActivity);
		btnFa = (LinearLayout) findViewById(R.id.btnFashion);
		btnFood = (LinearLayout) findViewById(R.id.btnFood);
		btnHe = (LinearLayout) findViewById(R.id.btnHealth);
		btnHo = (LinearLayout) findViewById(R.id.btnHome);
		btnTe = (LinearLayout) findViewById(R.id.btnTech);
		btnTra = (LinearLayout) findViewById(R.id.btnTravel);
		btnSelectAll = (LinearLayout) findViewById(R.id.btnSelectAll);

		txtAc = (TextView) findViewById(R.id.txtAc);
		txtFa = (TextView) findViewById(R.id.txtFa);
		txtFo = (TextView) findViewById(R.id.txtFo);
		txtHe = (TextView) findViewById(R.id.txtHe);
		txtHo = (TextView) findViewById(R.id.txtHo);
		txtTe = (TextView) findViewById(R.id.txtTe);
		txtTra = (TextView) findViewById(R.id.txtTra);
		txtSelectAll = (TextView) findViewById(R.id.txtSelectAll);

		// displayName comes from string resources for the tile text, while intl is the fixed
		// identifier carried in the PushNotifyRequest; every entry starts unchecked.
		Category cate = new Category();
		cate.displayName = getResources().getString(R.string.activity);
		cate.intl = "activities";
		cate.isCheck = false;
		cates.add(cate);

		Category cate1 = new Category();
		cate1.displayName = getResources().getString(R.string.fashion);
		cate1.intl = "fashion";
		cate1.isCheck = false;
		cates.add(cate1);

		Category cate2 = new Category();
		cate2.displayName = getResources().getString(R.string.food);
		cate2.intl = "food";
		cate2.isCheck = false;
		cates.add(cate2);

		Category cate3 = new Category();
		cate3.displayName = getResources().getString(R.string.health);
		cate3.intl = "health";
		cate3.isCheck = false;
		cates.add(cate3);

		Category cate4 = new Category();
		cate4.displayName = getResources().getString(R.string.home);
		cate4.intl = "home";
		cate4.isCheck = false;
		cates.add(cate4);

		Category cate5 = new Category();
		cate5.displayName = getResources().getString(R.string.tech);
		cate5.intl = "technology";
		cate5.isCheck = false;
		cates.add(cate5);

		Category cate6 = new Category();
		cate6.displayName = getResources().getString(R.string.travel);
		cate6.intl = "travel";
		cate6.isCheck = false;
		cates.add(cate6);

		

		btnShowDeals = (Button) findViewById(R.id.btnSubmit);

		btnShowDeals.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The whole list is sent, unchecked entries included, so the receiver must read
				// isCheck on each entry rather than rely on list membership.
				PushNotifyRequest pushNotifyRequest = new PushNotifyRequest();
				pushNotifyRequest.setCategories(cates);
				pushNotifyRequest.setUserId(getStoredUserId());
				PushNotiFyStartTask pushNotifyTask = new PushNotiFyStartTask(Notifi_Start_Activity.this, Notifi_Start_Activity.this);
				pushNotifyTask.execute(pushNotifyRequest);

			}
		});
		// Toggles entry 0: when checked it gets app_color text and the bg_notify_row background,
		// and when unchecked it gets white text and bg_notify_row_none; the other six tiles repeat
		// this pattern with their own index.
		btnActi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cates.get(0).isCheck == false) {

					cates.get(0).isCheck = true;
					txtAc.setTextColor(getResources().getColor(R.color.app_color));
					btnActi.setBackgroundResource(R.drawable.bg_notify_row);

				} else {
					txtAc.setTextColor(getResources().getColor(R.color.white));
					cates.get(0).isCheck = false;
					btnActi.setBackgroundResource(R.drawable.bg_notify_row_none);

				}
				// Rescans all seven flags after each toggle, so with six checked, checking the
				// last hides select-all, and then unchecking any one shows it again.
				boolean isSelectAll = true;
				// The bound 7 equals the number of entries added above; adding a category means
				// changing this bound in every such loop as well as adding a tile and listener.
				for (int i = 0; i < 7; i++) {
					if (cates.get(i).isCheck == false) {
						isSelectAll = false;
					}
				}
				if (isSelectAll) {
					btnSelectAll.setVisibility(View.GONE);
				} else {
					btnSelectAll.setVisibility(View.VISIBLE);
				}
			}
		});
		// Same toggle for index 1, the fashion entry.
		btnFa.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cates.get(1).isCheck == false) {
					cates.get(1).isCheck = true;

					txtFa.setTextColor(getResources().getColor(R.color.app_color));
					btnFa.setBackgroundResource(R.drawable.bg_notify_row);
				} else {
					txtFa.setTextColor(getResources().getColor(R.color.white));
					cates.get(1).isCheck = false;
					btnFa.setBackgroundResource(R.drawable.bg_notify_row_none);
				}
				boolean isSelectAll = true;
				for (int i = 0; i < 7; i++) {
					if (cates.get(i).isCheck == false) {
						isSelectAll = false;
					}
				}
				if (isSelectAll) {
					btnSelectAll.setVisibility(View.GONE);
				} else {
					btnSelectAll.setVisibility(View.VISIBLE);
				}
			}
		});
		// Same toggle for index 2, the food entry.
		btnFood.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cates.get(2).isCheck == false) {
					cates.get(2).isCheck = true;

					txtFo.setTextColor(getResources().getColor(R.color.app_color));
					btnFood.setBackgroundResource(R.drawable.bg_notify_row);
				} else {
					txtFo.setTextColor(getResources().getColor(R.color.white));
					cates.get(2).isCheck = false;
					btnFood.setBackgroundResource(R.drawable.bg_notify_row_none);
				}
				boolean isSelectAll = true;
				for (int i = 0; i < 7; i++) {
					if (cates.get(i).isCheck == false) {
						isSelectAll = false;
					}
				}
				if (isSelectAll) {
					btnSelectAll.setVisibility(View.GONE);
				} else {
					btnSelectAll.setVisibility(View.VISIBLE);
				}
			}
		});
		// Same toggle for index 3, the health entry.
		btnHe.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cates.get(3).isCheck == false) {
					txtHe.setTextColor(getResources().getColor(R.color.app_color));
					cates.get(3).isCheck = true;
					btnHe.setBackgroundResource(R.drawable.bg_notify_row);
				} else {
					txtHe.setTextColor(getResources().getColor(R.color.white));
					cates.get(3).isCheck = false;
					btnHe.setBackgroundResource(R.drawable.bg_notify_row_none);

				}
				boolean isSelectAll = true;
				for (int i = 0; i < 7; i++) {
					if (cates.get(i).isCheck == false) {
						isSelectAll = false;
					}
				}
				if (isSelectAll) {
					btnSelectAll.setVisibility(View.GONE);
				} else {
					btnSelectAll.setVisibility(View.VISIBLE);
				}
			}
		});

		// Same toggle for index 4, the home entry.
		btnHo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cates.get(4).isCheck == false) {
					txtHo.setTextColor(getResources().getColor(R.color.app_color));
					cates.get(4).isCheck = true;
					btnHo.setBackgroundResource(R.drawable.bg_notify_row);
				} else {
					txtHo.setTextColor(getResources().getColor(R.color.white));
					cates.get(4).isCheck = false;
					btnHo.setBackgroundResource(R.drawable.bg_notify_row_none);

				}
				boolean isSelectAll = true;
				for (int i = 0; i < 7; i++) {
					if (cates.get(i).isCheck == false) {
						isSelectAll = false;
					}
				}
				if (isSelectAll) {
					btnSelectAll.setVisibility(View.GONE);
				} else {
					btnSelectAll.setVisibility(View.VISIBLE);
				}
			}
		});
		// Same toggle for index 5, the technology entry.
		btnTe.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cates.get(5).isCheck == false) {
					txtTe.setTextColor(getResources().getColor(R.color.app_color));
					cates.get(5).isCheck = true;
					btnTe.setBackgroundResource(R.drawable.bg_notify_row);
				} else {
					txtTe.setTextColor(getResources().getColor(R.color.white));
					cates.get(5).isCheck = false;
					btnTe.setBackgroundResource(R.drawable.bg_notify_row_none);
				}
				boolean isSelectAll = true;
				for (int i = 0; i < 7; i++) {
					if (cates.get(i).isCheck == false) {
						isSelectAll = false;
					}
				}
				if (isSelectAll) {
					btnSelectAll.setVisibility(View.GONE);
				} else {
					btnSelectAll.setVisibility(View.VISIBLE);
				}
			}
		});
		// Same toggle for index 6, the travel entry.
		btnTra.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cates.get(6).isCheck == false) {
					txtTra.setTextColor(getResources().getColor(R.color.app_color));
					cates.get(6).isCheck = true;
					btnTra.setBackgroundResource(R.drawable.bg_notify_row);
				} else {
					txtTra.setTextColor(getResources().getColor(R.color.white));
					cates.get(6).isCheck = false;
					btnTra.setBackgroundResource(R.drawable.bg_notify_row_none);

				}
				boolean isSelectAll = true;
				for (int i = 0; i < 7; i++) {
					if (cates.get(i).isCheck == false) {
						isSelectAll = false;
					}
				}
				if (isSelectAll) {
					btnSelectAll.setVisibility(View.GONE);
				} else {
					btnSelectAll.setVisibility(View.VISIBLE);
				}
			}
		});

		// Every entry was just created unchecked, so at load this check cannot hide select-all; it
		// stays as the layout defines it.
		boolean ckcCheckselectAll = true;
		for (int i = 0; i < 7; i++) {
			if (cates.get(i).isCheck == false) {
				ckcCheckselectAll = false;
			}
		}
		if (ckcCheckselectAll == true) {
			btnSelectAll.setVisibility(View.GONE);
		}
		btnSelectAll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The labeled block lets the break below skip all the work when every category is
				// already checked.
				chk: {
					boolean ckCheckSelectAll = true;
					for (int i = 0; i < 7; i++) {
						if (cates.get(i).isCheck == false) {
							ckCheckSelectAll = false;
						}
					}

					if (ckCheckSelectAll) {
						break chk;
					}

					for (int i = 0; i < 7; i++) {

						// Sets all seven flags and styles them checked, matching the per-tile
						// checked look, then hides select-all, since everything is now selected.
						cates.get(0).isCheck = true;
						txtAc.setTextColor(getResources().getColor(R.color.app_color));
						btnActi.setBackgroundResource(R.drawable.bg_notify_row);

						cates.get(1).isCheck = true;
						txtFa.setTextColor(getResources().getColor(R.color.app_color));
						btnFa.setBackgroundResource(R.drawable.bg_notify_row);

						cates.get(2).isCheck = true;
						txtFo.setTextColor(getResources().getColor(R.color.app_color));
						btnFood.setBackgroundResource(R.drawable.bg_notify_row);

						txtHe.setTextColor(getResources().getColor(R.color.app_color));
						cates.get(3).isCheck = true;
						btnHe.setBackgroundResource(R.drawable.bg_notify_row);

						txtHo.setTextColor(getResources().getColor(R.color.app_color));
						cates.get(4).isCheck = true;
						btnHo.setBackgroundResource(R.drawable.bg_notify_row);

						txtTe.setTextColor(getResources().getColor(R.color.app_color));
						cates.get(5).isCheck = true;
						btnTe.setBackgroundResource(R.drawable.bg_notify_row);

						txtTra.setTextColor(getResources().getColor(R.color.app_color));
						cates.get(6).isCheck = true;
						btnTra.setBackgroundResource(R.drawable.bg_notify_row);

						btnSelectAll.setVisibility(View.GONE);
					}
				}

			}
		});
	}

	@Override
	public void onCategorySucess(CategoryResponse response) {
		setCategoryListMenu(response.getEntries());
		UpdateMenu();

		for (int i = 0; i < response.getEntries().size(); i++) {
			if (response.getEntries().get(i).type.equals("cat")) {
				categories.add(response.getEntries().get(i));
			}
		}
		setCategoryList(categories);

	}

	@Override
	public void onNetworkError(Exception exception) {
		// A failed fetch or submit only shows a toast; the selection state in cates is kept, so
		// the user can submit again.
		Toast.makeText(this, R.string.network_error, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onCreatePushNotifySucess(int response) {
		setIsFirst("false");
		for (int i = 0; i < getCategoryListMenu().size(); i++) {
			if (getCategoryListMenu().get(i).xmlFile.equals("top-deals.xml")) {
				goToHome("deals-main.xml", getCategoryListMenu().get(i).displayName);
			}
		}
		// Closes this screen whether or not a home screen was opened above.
		finish();

	}

}
