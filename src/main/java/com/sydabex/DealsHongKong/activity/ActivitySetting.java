/*
 * Shows and edits the user's settings: interface language (English or Chinese), newsletter
 * frequency, the seven deal categories they follow, and login details. updateView asks the server
 * for the stored settings, and getSettingSuccess copies that reply into fields, switches the app
 * locale and repaints the screen through setLayoutSetting. Tapping a control changes only the
 * fields and the views until Submit packs them into a PushNotifyRequest. The app then goes through
 * a fixed chain of calls. A successful save triggers a category reload, and a successful reload
 * refreshes the drawer's category menu and closes the screen.
 */
package com.sydabex.DealsHongKong.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydabex.DealsHongKong.R;
import com.sydabex.DealsHongKong.base.BaseDrawerActivitys;
import com.sydabex.DealsHongKong.handler.CategoryHandler;
import com.sydabex.DealsHongKong.handler.GetSettingHandler;
import com.sydabex.DealsHongKong.handler.PushNotifyHandler;
import com.sydabex.DealsHongKong.model.Category;
import com.sydabex.DealsHongKong.model.request.CategoryRequest;
import com.sydabex.DealsHongKong.model.request.PushNotifyRequest;
import com.sydabex.DealsHongKong.model.response.CategoryResponse;
import com.sydabex.DealsHongKong.model.response.SettingResponse;
import com.sydabex.DealsHongKong.task.CategoryTask;
import com.sydabex.DealsHongKong.task.GetSettingTask;
import com.sydabex.DealsHongKong.task.PushNotifyTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One activity receives the results of three background tasks as their handler. These are the
 * settings load, the settings save and the category reload, all on the same instance.
 */
public class ActivitySetting extends BaseDrawerActivitys implements
		GetSettingHandler, PushNotifyHandler, CategoryHandler {

	private LinearLayout btnEL;
	private LinearLayout btnZH;
	private TextView txtEL;
	private TextView txtZH;
	private EditText txtEmail;
	private EditText txtPassWord;
	private LinearLayout btnActi;
	private LinearLayout btnFa;
	private LinearLayout btnFood;
	private LinearLayout btnHe;
	private LinearLayout btnHo;
	private LinearLayout btnTe;
	private LinearLayout btnTra;
	private RelativeLayout layoutParent;
	private LinearLayout btnDailly;
	private LinearLayout btnWeekly;
	private LinearLayout btnOff;
	/**
	 * True means English is the chosen language and false means Chinese. The EN/ZH buttons set it,
	 * and at submit time it becomes the "en" or "zh" sent to the server.
	 */
	public boolean isEl = false;
	/**
	 * Newsletter choice: 1 is daily and 2 is weekly. Submit sends 3 as "off", and setLayoutSetting
	 * also treats any value other than 1 or 2 as off.
	 */
	private int type = 1;
	/**
	 * The seven category flags that follow are the selection state for activities, fashion, food,
	 * health, home, tech and travel. They start false, and the screen shows a category as selected
	 * when its flag is true.
	 */
	private boolean isAc;
	private boolean isFa;
	private boolean isFo;
	private boolean isHe;
	private boolean isHo;
	private boolean isTe;
	private boolean isTr;
	/**
	 * Copied from the server reply. When true, Submit sends empty email and password strings
	 * instead of the text fields' contents.
	 */
	private boolean isFacebook;
	private LinearLayout btnSelectAll;
	private LinearLayout layoutLogin;
	private View viewTemp;
	private TextView txtSelectAll;
	private TextView txtDailly;
	private TextView txtWeekly;
	private TextView txtOff;

	private TextView txtNewsletter;
	private TextView txtLoginInfor;
	private TextView txtLanguage;
	private TextView txtNotify;
	private TextView txtAc;
	private TextView txtFa;
	private TextView txtFo;
	private TextView txtHe;
	private TextView txtHo;
	private TextView txtTe;
	private TextView txtTra;

	/**
	 * Repaints the language pair, the newsletter trio and the seven category rows from the fields
	 * alone, so any handler can change a field and call this to bring the screen in line. Chosen
	 * items get the green or highlighted drawable and white or app-colour text. Unchosen items get
	 * the white or plain drawable and gray or white text.
	 */
	public void setLayoutSetting() {
		if (isEl) {
			btnEL.setBackgroundResource(R.drawable.buttonwihoutrightgreen);
			btnZH.setBackgroundResource(R.drawable.buttonwithleftwhite);
			txtEL.setTextColor(getResources().getColor(R.color.white));
			txtZH.setTextColor(getResources().getColor(R.color.gray_in_cart));
		} else {
			btnEL.setBackgroundResource(R.drawable.buttonwihoutrightwhite);
			btnZH.setBackgroundResource(R.drawable.buttonwithleftgreen);
			txtEL.setTextColor(getResources().getColor(R.color.gray_in_cart));
			txtZH.setTextColor(getResources().getColor(R.color.white));
		}

		// Exactly one of the three newsletter buttons is green. For example, type 2 paints Weekly
		// green and Daily and Off white.
		if (type == 1) {
			btnDailly.setBackgroundResource(R.drawable.buttonwihoutrightgreen);
			btnWeekly.setBackgroundResource(R.drawable.buttonwithleftrightwhite);
			btnOff.setBackgroundResource(R.drawable.buttonwithoutleftwhite);
			txtDailly.setTextColor(getResources().getColor(R.color.white));
			txtWeekly.setTextColor(getResources().getColor(R.color.gray_in_cart));
			txtOff.setTextColor(getResources().getColor(R.color.gray_in_cart));
		}

		else if (type == 2) {
			btnDailly.setBackgroundResource(R.drawable.buttonwihoutrightwhite);
			btnWeekly.setBackgroundResource(R.drawable.buttonwithleftrightgreen);
			btnOff.setBackgroundResource(R.drawable.buttonwithoutleftwhite);
			txtDailly.setTextColor(getResources().getColor(R.color.gray_in_cart));
			txtWeekly.setTextColor(getResources().getColor(R.color.white));
			txtOff.setTextColor(getResources().getColor(R.color.gray_in_cart));
		} else {
			btnDailly.setBackgroundResource(R.drawable.buttonwihoutrightwhite);
			btnWeekly.setBackgroundResource(R.drawable.buttonwithleftrightwhite);
			btnOff.setBackgroundResource(R.drawable.buttonwithoutleftgreen);
			txtDailly.setTextColor(getResources().getColor(R.color.gray_in_cart));
			txtWeekly.setTextColor(getResources().getColor(R.color.gray_in_cart));
			txtOff.setTextColor(getResources().getColor(R.color.white));
		}

		// Each category row is drawn from its flag alone. A selected row uses bg_notify_row with
		// app_color text, and an unselected row uses bg_notify_row_none with white text.
		if (isAc) {
			btnActi.setBackgroundResource(R.drawable.bg_notify_row);
			txtAc.setTextColor(getResources().getColor(R.color.app_color));
		} else {
			btnActi.setBackgroundResource(R.drawable.bg_notify_row_none);
			txtAc.setTextColor(getResources().getColor(R.color.white));
		}

		if (isFa) {
			btnFa.setBackgroundResource(R.drawable.bg_notify_row);
			txtFa.setTextColor(getResources().getColor(R.color.app_color));
		} else {
			btnFa.setBackgroundResource(R.drawable.bg_notify_row_none);
			txtFa.setTextColor(getResources().getColor(R.color.white));
		}
		if (isFo) {
			btnFood.setBackgroundResource(R.drawable.bg_notify_row);
			txtFo.setTextColor(getResources().getColor(R.color.app_color));
		} else {
			btnFood.setBackgroundResource(R.drawable.bg_notify_row_none);
			txtFo.setTextColor(getResources().getColor(R.color.white));
		}
		if (isHe) {
			btnHe.setBackgroundResource(R.drawable.bg_notify_row);
			txtHe.setTextColor(getResources().getColor(R.color.app_color));
		} else {
			btnHe.setBackgroundResource(R.drawable.bg_notify_row_none);
			txtHe.setTextColor(getResources().getColor(R.color.white));
		}
		if (isHo) {
			btnHo.setBackgroundResource(R.drawable.bg_notify_row);
			txtHo.setTextColor(getResources().getColor(R.color.app_color));
		} else {
			txtHo.setTextColor(getResources().getColor(R.color.white));
			btnHo.setBackgroundResource(R.drawable.bg_notify_row_none);
		}
		if (isTe) {
			btnTe.setBackgroundResource(R.drawable.bg_notify_row);
			txtTe.setTextColor(getResources().getColor(R.color.app_color));
		} else {
			btnTe.setBackgroundResource(R.drawable.bg_notify_row_none);
			txtTe.setTextColor(getResources().getColor(R.color.white));
		}
		if (isTr) {
			btnTra.setBackgroundResource(R.drawable.bg_notify_row);
			txtTra.setTextColor(getResources().getColor(R.color.app_color));
		} else {
			btnTra.setBackgroundResource(R.drawable.bg_notify_row_none);
			txtTra.setTextColor(getResources().getColor(R.color.white));
		}
	}

	/**
	 * Applies the settings the server returned. It decides whether login fields show, sets the
	 * language, newsletter and category flags, then repaints once at the end.
	 */
	@Override
	public void getSettingSuccess(SettingResponse response) {
		isFacebook = response.fb;
		// With fb true, the login block, the view next to it and its heading are hidden. Otherwise
		// the edit fields are filled from the current user's stored name and password.
		if (response.fb == true) {
			layoutLogin.setVisibility(View.GONE);
			viewTemp.setVisibility(View.GONE);
			txtLoginInfor.setVisibility(View.GONE);
		} else {
			txtEmail.setText(getCurrentUser().getUserName());
			txtPassWord.setText(getCurrentUser().getUserPass());

		}

		// Only an exact "en" selects English. Any other value, and also a null lang in the branch
		// below, falls back to Chinese.
		if (response.lang != null) {
			if (response.lang.equals("en")) {
				isEl = true;
				btnEL.setBackgroundResource(R.drawable.buttonwihoutrightgreen);
				btnZH.setBackgroundResource(R.drawable.buttonwithleftwhite);
				txtEL.setTextColor(getResources().getColor(R.color.white));
				txtZH.setTextColor(getResources().getColor(R.color.gray_in_cart));
				// The chosen language code is handed to setLanguage here, on load, and again on
				// submit.
				setLanguage("en");
				// The configuration of the activity's Resources is rewritten in place. This is why
				// each getString after it returns the text for the new locale, and why every label
				// is then set again by hand.
				Resources res = getResources();
				DisplayMetrics dm = res.getDisplayMetrics();
				Configuration conf = res.getConfiguration();
				conf.locale = new Locale("en");

				res.updateConfiguration(conf, dm);
				txtAc.setText(getResources().getString(R.string.activity));
				txtFa.setText(getResources().getString(R.string.fashion));
				txtFo.setText(getResources().getString(R.string.food));
				txtHe.setText(getResources().getString(R.string.health));
				txtHo.setText(getResources().getString(R.string.home));
				txtTe.setText(getResources().getString(R.string.tech));
				txtTra.setText(getResources().getString(R.string.travel));
				txtNewsletter.setText(getResources().getString(R.string.newsletter));
				txtLoginInfor.setText(R.string.Login_Information);
				txtLanguage.setText(R.string.Language);
				txtNotify.setText(R.string.Notifications);
				txtSelectAll.setText(getResources().getString(R.string.selectall));
				txtDailly.setText(getResources().getString(R.string.Daily));
				txtWeekly.setText(getResources().getString(R.string.Weekly));
				txtOff.setText(getResources().getString(R.string.Off));

			} else {
				isEl = false;
				btnEL.setBackgroundResource(R.drawable.buttonwihoutrightwhite);
				btnZH.setBackgroundResource(R.drawable.buttonwithleftgreen);
				txtEL.setTextColor(getResources().getColor(R.color.gray_in_cart));
				txtZH.setTextColor(getResources().getColor(R.color.white));
				setLanguage("zh");
				Resources res = getResources();
				DisplayMetrics dm = res.getDisplayMetrics();
				Configuration conf = res.getConfiguration();
				conf.locale = new Locale("zh");

				res.updateConfiguration(conf, dm);
				txtAc.setText(getResources().getString(R.string.activity));
				txtFa.setText(getResources().getString(R.string.fashion));
				txtFo.setText(getResources().getString(R.string.food));
				txtHe.setText(getResources().getString(R.string.health));
				txtHo.setText(getResources().getString(R.string.home));
				txtTe.setText(getResources().getString(R.string.tech));
				txtTra.setText(getResources().getString(R.string.travel));
				txtNewsletter.setText(getResources().getString(R.string.newsletter));
				txtLoginInfor.setText(R.string.Login_Information);
				txtLanguage.setText(R.string.Language);
				txtNotify.setText(R.string.Notifications);
				txtSelectAll.setText(getResources().getString(R.string.selectall));
				txtDailly.setText(getResources().getString(R.string.Daily));
				txtWeekly.setText(getResources().getString(R.string.Weekly));
				txtOff.setText(getResources().getString(R.string.Off));
			}
		} else {
			isEl = false;
			btnEL.setBackgroundResource(R.drawable.buttonwihoutrightwhite);
			btnZH.setBackgroundResource(R.drawable.buttonwithleftgreen);
			txtEL.setTextColor(getResources().getColor(R.color.gray_in_cart));
			txtZH.setTextColor(getResources().getColor(R.color.white));
			setLanguage("zh");
			Resources res = getResources();
			DisplayMetrics dm = res.getDisplayMetrics();
			Configuration conf = res.getConfiguration();
			conf.locale = new Locale("zh");

			res.updateConfiguration(conf, dm);
			txtAc.setText(getResources().getString(R.string.activity));
			txtFa.setText(getResources().getString(R.string.fashion));
			txtFo.setText(getResources().getString(R.string.food));
			txtHe.setText(getResources().getString(R.string.health));
			txtHo.setText(getResources().getString(R.string.home));
			txtTe.setText(getResources().getString(R.string.tech));
			txtTra.setText(getResources().getString(R.string.travel));
			txtNewsletter.setText(getResources().getString(R.string.newsletter));
			txtLoginInfor.setText(R.string.Login_Information);
			txtLanguage.setText(R.string.Language);
			txtNotify.setText(R.string.Notifications);
			txtSelectAll.setText(getResources().getString(R.string.selectall));
			txtDailly.setText(getResources().getString(R.string.Daily));
			txtWeekly.setText(getResources().getString(R.string.Weekly));
			txtOff.setText(getResources().getString(R.string.Off));
		}

		// The newsletter value is read without a null check, so the reply must carry one. "daily"
		// maps to 1 and "weekly" to 2, and every other string, including "off", maps to 3.
		if (response.newsletter.equals("daily")) {
			type = 1;
		} else if (response.newsletter.equals("weekly")) {
			type = 2;
		} else {
			type = 3;
		}
		// Each flag is only ever set to true here, never cleared. A category the reply leaves
		// false keeps whatever value the field already held.
		if (response.activities) {
			isAc = true;
		}
		if (response.fashion) {
			isFa = true;
		}
		if (response.food) {
			isFo = true;
		}
		if (response.health) {
			isHe = true;
		}
		if (response.home) {
			isHo = true;
		}
		if (response.tech) {
			isTe = true;
		}
		if (response.travel) {
			isTr = true;
		}
		// When all seven categories come back selected, the Select All control is hidden because
		// it has nothing left to do.
		boolean check = false;
		if (isAc && isFa && isFo && isHe && isHo && isTe && isTr) {
			check = true;
		}
		if (check) {
			btnSelectAll.setVisibility(View.GONE);
		}
		// The repaint comes last so it reflects the language, type and flags set above.
		setLayoutSetting();
	}

	/**
	 * A failed load or save keeps the screen as it is and tells the user; nothing is retried.
	 */
	@Override
	public void onNetworkError(Exception ex) {
		Toast.makeText(this, R.string.network_error, Toast.LENGTH_LONG).show();
	}

	/**
	 * The integer result is ignored. Once a save succeeds, the category list is fetched again, and
	 * the chain continues in onCategorySucess.
	 */
	@Override
	public void onCreatePushNotifySucess(int response) {
		CategoryRequest request = new CategoryRequest();
		// This activity is passed in both constructor slots and implements CategoryHandler, the
		// interface whose onCategorySucess accepts a CategoryResponse.
		CategoryTask task = new CategoryTask(this, this);
		task.execute(request);

	}

	/**
	 * Binds every view by id and installs all click handlers. Nothing is loaded from the server
	 * here; updateView starts that.
	 */
	@Override
	public void loadControls(Bundle savedInstanceState) {
		layoutLogin = (LinearLayout) findViewById(R.id.layoutdialog);
		btnActi = (LinearLayout) findViewById(R.id.btnActivity);
		btnFa = (LinearLayout) findViewById(R.id.btnFashion);
		btnFood = (LinearLayout) findViewById(R.id.btnFood);
		btnHe = (LinearLayout) findViewById(R.id.btnHealth);
		btnHo = (LinearLayout) findViewById(R.id.btnHome);
		btnTe = (LinearLayout) findViewById(R.id.btnTech);
		btnTra = (LinearLayout) findViewById(R.id.btnTravel);
		btnDailly = (LinearLayout) findViewById(R.id.btnDailly);
		btnWeekly = (LinearLayout) findViewById(R.id.btnWeekly);
		btnOff = (LinearLayout) findViewById(R.id.btnOff);
		btnSelectAll = (LinearLayout) findViewById(R.id.btnSelectAll);

		btnEL = (LinearLayout) findViewById(R.id.btnEN);
		btnZH = (LinearLayout) findViewById(R.id.btnZH);

		txtEL = (TextView) findViewById(R.id.txtEN);
		txtZH = (TextView) findViewById(R.id.txtZH);
		viewTemp = findViewById(R.id.viewTemp);
		txtSelectAll = (TextView) findViewById(R.id.txtSelectAll);
		
		txtNewsletter= (TextView) findViewById(R.id.txtnewsletter);
		txtLoginInfor= (TextView) findViewById(R.id.txtloginInfor);
		txtLanguage= (TextView) findViewById(R.id.txtLanguage);
		txtNotify= (TextView) findViewById(R.id.txtNotification);
		txtAc= (TextView) findViewById(R.id.txtAc);
		txtFa= (TextView) findViewById(R.id.txtFa);
		txtFo= (TextView) findViewById(R.id.txtFo);
		txtHe= (TextView) findViewById(R.id.txtHe);
		txtHo= (TextView) findViewById(R.id.txtHo);
		txtTe= (TextView) findViewById(R.id.txtTe);
		txtTra= (TextView) findViewById(R.id.txtTra);
		
		
		txtEmail = (EditText) findViewById(R.id.txtEmail);
		txtPassWord = (EditText) findViewById(R.id.txtPassword);

		layoutParent = (RelativeLayout) findViewById(R.id.layoutParent);
		txtDailly = (TextView) findViewById(R.id.txtDailly);
		txtWeekly = (TextView) findViewById(R.id.txtWeekly);
		txtOff = (TextView) findViewById(R.id.txtOff);
		// Choosing English sets the flag and repaints the pair first. It then switches the locale
		// and re-reads every label. setLanguage is not called here, because the submit handler
		// calls it.
		btnEL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isEl = true;
				setLayoutSetting();
				// The same in-place locale switch as on load. Without updateConfiguration, the
				// getString calls below would still return the previous language.
				Resources res = getResources();
				DisplayMetrics dm = res.getDisplayMetrics();
				Configuration conf = res.getConfiguration();
				conf.locale = new Locale("en");

				res.updateConfiguration(conf, dm);
				txtAc.setText(getResources().getString(R.string.activity));
				txtFa.setText(getResources().getString(R.string.fashion));
				txtFo.setText(getResources().getString(R.string.food));
				txtHe.setText(getResources().getString(R.string.health));
				txtHo.setText(getResources().getString(R.string.home));
				txtTe.setText(getResources().getString(R.string.tech));
				txtTra.setText(getResources().getString(R.string.travel));
				// No field holds the submit button, so it is looked up by id each time to be
				// relabelled. The load path does not touch it.
				Button btnsubmit = (Button) findViewById(R.id.btnSubmit);

				btnsubmit.setText(getResources().getString(R.string.submit));
				txtNewsletter.setText(getResources().getString(R.string.newsletter));
				txtLoginInfor.setText(R.string.Login_Information);
				txtLanguage.setText(R.string.Language);
				txtNotify.setText(R.string.Notifications);
				txtDailly.setText(getResources().getString(R.string.Daily));
				txtWeekly.setText(getResources().getString(R.string.Weekly));
				txtOff.setText(getResources().getString(R.string.Off));
				txtSelectAll.setText(getResources().getString(R.string.selectall));
			}
		});

		// This mirrors the English handler with "zh": it clears the flag, repaints, switches the
		// locale and re-reads the same labels.
		btnZH.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isEl = false;
				setLayoutSetting();
				Resources res = getResources();
				DisplayMetrics dm = res.getDisplayMetrics();
				Configuration conf = res.getConfiguration();
				conf.locale = new Locale("zh");

				res.updateConfiguration(conf, dm);
				txtAc.setText(getResources().getString(R.string.activity));
				txtFa.setText(getResources().getString(R.string.fashion));
				txtFo.setText(getResources().getString(R.string.food));
				txtHe.setText(getResources().getString(R.string.health));
				txtHo.setText(getResources().getString(R.string.home));
				txtTe.setText(getResources().getString(R.string.tech));
				txtTra.setText(getResources().getString(R.string.travel));
				Button btnsubmit = (Button) findViewById(R.id.btnSubmit);

				btnsubmit.setText(getResources().getString(R.string.submit));
				txtNewsletter.setText(getResources().getString(R.string.newsletter));
				txtLoginInfor.setText(R.string.Login_Information);
				txtLanguage.setText(R.string.Language);
				txtNotify.setText(R.string.Notifications);
				txtDailly.setText(getResources().getString(R.string.Daily));
				txtWeekly.setText(getResources().getString(R.string.Weekly));
				txtOff.setText(getResources().getString(R.string.Off));
				txtSelectAll.setText(getResources().getString(R.string.selectall));

			}
		});
		// Exit closes the screen without sending anything. Changes made on the screen live only in
		// this activity's fields, so they are dropped.
		findViewById(R.id.btnExit).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Each category row toggles its own flag and its own row colours directly, without a full
		// repaint.
		btnActi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!isAc) {
					isAc = true;
					txtAc.setTextColor(getResources().getColor(R.color.app_color));
					btnActi.setBackgroundResource(R.drawable.bg_notify_row);

				} else {
					txtAc.setTextColor(getResources().getColor(R.color.white));
					isAc = false;
					btnActi.setBackgroundResource(R.drawable.bg_notify_row_none);

				}
				// After every toggle, Select All is shown unless all seven flags are true.
				// Unticking any one category brings it back.
				boolean check = false;
				if (isAc && isFa && isFo && isHe && isHo && isTe && isTr) {
					check = true;
				}
				if (check) {
					btnSelectAll.setVisibility(View.GONE);
				} else {
					btnSelectAll.setVisibility(View.VISIBLE);
				}
			}
		});

		// The six handlers that follow repeat the same toggle for their own flag, text and row,
		// each with the same seven-flag check afterward.
		btnFa.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (!isFa) {
					isFa = true;
					txtFa.setTextColor(getResources().getColor(R.color.app_color));
					btnFa.setBackgroundResource(R.drawable.bg_notify_row);
				} else {
					txtFa.setTextColor(getResources().getColor(R.color.white));
					isFa = false;
					btnFa.setBackgroundResource(R.drawable.bg_notify_row_none);
				}
				boolean check = false;
				if (isAc && isFa && isFo && isHe && isHo && isTe && isTr) {
					check = true;
				}
				if (check) {
					btnSelectAll.setVisibility(View.GONE);
				} else {
					btnSelectAll.setVisibility(View.VISIBLE);
				}
			}
		});

		btnFood.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (!isFo) {
					isFo = true;
					txtFo.setTextColor(getResources().getColor(R.color.app_color));
					btnFood.setBackgroundResource(R.drawable.bg_notify_row);
				} else {
					txtFo.setTextColor(getResources().getColor(R.color.white));
					isFo = false;
					btnFood.setBackgroundResource(R.drawable.bg_notify_row_none);
				}
				boolean check = false;
				if (isAc && isFa && isFo && isHe && isHo && isTe && isTr) {
					check = true;
				}
				if (check) {
					btnSelectAll.setVisibility(View.GONE);
				} else {
					btnSelectAll.setVisibility(View.VISIBLE);
				}
			}
		});

		btnHe.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (!isHe) {
					txtHe.setTextColor(getResources().getColor(R.color.app_color));
					isHe = true;
					btnHe.setBackgroundResource(R.drawable.bg_notify_row);
				} else {
					txtHe.setTextColor(getResources().getColor(R.color.white));
					isHe = false;
					btnHe.setBackgroundResource(R.drawable.bg_notify_row_none);
				}
				boolean check = false;
				if (isAc && isFa && isFo && isHe && isHo && isTe && isTr) {
					check = true;
				}
				if (check) {
					btnSelectAll.setVisibility(View.GONE);
				} else {
					btnSelectAll.setVisibility(View.VISIBLE);
				}
			}
		});

		btnHo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (!isHo) {
					txtHo.setTextColor(getResources().getColor(R.color.app_color));
					isHo = true;
					btnHo.setBackgroundResource(R.drawable.bg_notify_row);
				} else {
					txtHo.setTextColor(getResources().getColor(R.color.white));
					isHo = false;
					btnHo.setBackgroundResource(R.drawable.bg_notify_row_none);
				}
				boolean check = false;
				if (isAc && isFa && isFo && isHe && isHo && isTe && isTr) {
					check = true;
				}
				if (check) {
					btnSelectAll.setVisibility(View.GONE);
				} else {
					btnSelectAll.setVisibility(View.VISIBLE);
				}
			}
		});

		btnTe.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (!isTe) {
					txtTe.setTextColor(getResources().getColor(R.color.app_color));
					isTe = true;
					btnTe.setBackgroundResource(R.drawable.bg_notify_row);
				} else {
					txtTe.setTextColor(getResources().getColor(R.color.white));
					isTe = false;
					btnTe.setBackgroundResource(R.drawable.bg_notify_row_none);
				}
				boolean check = false;
				if (isAc && isFa && isFo && isHe && isHo && isTe && isTr) {
					check = true;
				}
				if (check) {
					btnSelectAll.setVisibility(View.GONE);
				} else {
					btnSelectAll.setVisibility(View.VISIBLE);
				}
			}
		});

		btnTra.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (!isTr) {
					txtTra.setTextColor(getResources().getColor(R.color.app_color));
					isTr = true;
					btnTra.setBackgroundResource(R.drawable.bg_notify_row);
				} else {
					txtTra.setTextColor(getResources().getColor(R.color.white));
					isTr = false;
					btnTra.setBackgroundResource(R.drawable.bg_notify_row_none);
				}
				boolean check = false;
				if (isAc && isFa && isFo && isHe && isHo && isTe && isTr) {
					check = true;
				}
				if (check) {
					btnSelectAll.setVisibility(View.GONE);
				} else {
					btnSelectAll.setVisibility(View.VISIBLE);
				}
			}
		});

		// Each of the three newsletter buttons only stores its type value and repaints, so exactly
		// one ends up highlighted.
		btnDailly.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				type = 1;
				setLayoutSetting();

			}
		});

		btnWeekly.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				type = 2;
				setLayoutSetting();
			}
		});

		btnOff.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				type = 3;
				setLayoutSetting();
			}
		});

		// Select All sets every category flag to true, repaints, and hides itself. If all seven
		// were already set, it only hides. It never clears a flag.
		btnSelectAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				boolean check = false;
				if (isAc && isFa && isFo && isHe && isHo && isTe && isTr) {
					check = true;
				}
				if (check) {
					btnSelectAll.setVisibility(View.GONE);
				} else {
					isAc = true;
					isFa = true;
					isFo = true;
					isHe = true;
					isHo = true;
					isTe = true;
					isTr = true;

				}
				setLayoutSetting();
				btnSelectAll.setVisibility(View.GONE);
			}
		});

		// Submit builds the full request from the current fields. The call is asynchronous, and
		// only a successful save continues through onCreatePushNotifySucess.
		findViewById(R.id.btnSubmit).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Seven Category entries are always sent, in a fixed order. Each pairs a display
				// name from the current locale with a fixed server key and its selected flag, so
				// unselected categories are sent too, marked false.
				Category cate = new Category();
				List<Category> cates = new ArrayList<Category>();
				cate.displayName = getResources().getString(R.string.activity);
				cate.intl = "activities";
				cate.isCheck = isAc;
				cates.add(cate);

				Category cate1 = new Category();
				cate1.displayName = getResources().getString(R.string.fashion);
				cate1.intl = "fashion";
				cate1.isCheck = isFa;
				cates.add(cate1);

				Category cate2 = new Category();
				cate2.displayName = getResources().getString(R.string.food);
				cate2.intl = "food";
				cate2.isCheck = isFo;
				cates.add(cate2);

				Category cate3 = new Category();
				cate3.displayName = getResources().getString(R.string.health);
				cate3.intl = "health";
				cate3.isCheck = isHe;
				cates.add(cate3);

				Category cate4 = new Category();
				cate4.displayName = getResources().getString(R.string.home);
				cate4.intl = "home";
				cate4.isCheck = isHo;
				cates.add(cate4);

				Category cate5 = new Category();
				cate5.displayName = getResources().getString(R.string.tech);
				// The tech row is keyed as "technology", not "tech". Each intl string is a fixed
				// key written here, separate from the label text.
				cate5.intl = "technology";
				cate5.isCheck = isTe;
				cates.add(cate5);

				Category cate6 = new Category();
				cate6.displayName = getResources().getString(R.string.travel);
				cate6.intl = "travel";
				cate6.isCheck = isTr;
				cates.add(cate6);

				// Which credentials are sent depends on isFacebook from the last load. The text
				// fields are sent as typed, with no validation.
				PushNotifyRequest request = new PushNotifyRequest();
				if (isFacebook) {
					request.setEmail("");
					request.setPassword("");
				} else {
					request.setEmail(txtEmail.getText().toString());
					request.setPassword(txtPassWord.getText().toString());
				}
				// The user id comes from getStoredUserId, the same value updateView used to load
				// these settings.
				request.setUserId(getStoredUserId());

				// The language is handed to setLanguage only here and on load. Tapping EN or ZH
				// alone does not pass it on.
				if (isEl) {
					setLanguage("en");
				} else {
					setLanguage("zh");
				}
				request.setLang(isEl ? "en" : "zh");
				// Newsletter maps 1 to "daily", 2 to "weekly" and 3 to "off". Since the handlers
				// only ever store 1, 2 or 3, exactly one branch runs.
				if (type == 1) {
					request.setNewsletter("daily");
				}
				if (type == 2) {
					request.setNewsletter("weekly");
				}
				if (type == 3) {
					request.setNewsletter("off");
				}

				request.setCategories(cates);

				// The activity is passed as both arguments; it implements PushNotifyHandler, whose
				// success callback is onCreatePushNotifySucess.
				PushNotifyTask task = new PushNotifyTask(ActivitySetting.this,
						ActivitySetting.this);
				task.execute(request);

			}
		});
	}

	@Override
	public int getLayoutResource() {
		return R.layout.activity_setting;
	}

	/**
	 * Starts the settings load, which needs the stored user id and the value from getRegId.
	 * Nothing on screen changes until getSettingSuccess runs.
	 */
	@Override
	public void updateView() {
		PushNotifyRequest info = new PushNotifyRequest();
		info.setUserId(getStoredUserId());
		info.setDeviceId(getRegId());
		GetSettingTask task = new GetSettingTask(this, this);
		task.execute(info);
	}

	/**
	 * This is the last step after a save: the drawer's category menu is updated from the fresh
	 * entries, then the screen closes.
	 */
	@Override
	public void onCategorySucess(CategoryResponse response) {
		setCategoryListMenu(response.getEntries());
		finish();
	}

}
