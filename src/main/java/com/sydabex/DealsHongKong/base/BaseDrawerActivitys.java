/*
 * Adds the app's sliding side menu. onCreate builds a MenuListFragments from the category menu
 * list stored in preferences and sets the menu's shadow, offset, fade and edge touch mode.
 * onResume rebuilds the menu fragment with the list already held, and UpdateMenu re-reads the
 * stored list first. Details, search, show-all and login screens and the two dialog classes get
 * sliding disabled through hideMenu. updateView and loadControls are left empty so subclasses
 * override only what they need, and setup exceptions are swallowed.
 */
package com.sydabex.DealsHongKong.base;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;

import com.sydabex.DealsHongKong.R;
import com.sydabex.DealsHongKong.activity.DealDetailActivity;
import com.sydabex.DealsHongKong.activity.LoginActivity;
import com.sydabex.DealsHongKong.activity.MenuListFragments;
import com.sydabex.DealsHongKong.activity.ScreenAllActivity;
import com.sydabex.DealsHongKong.activity.SearchDealActivity;
import com.sydabex.DealsHongKong.dialog.Dialog_Login;
import com.sydabex.DealsHongKong.dialog.Dialog_Register;
import com.sydabex.DealsHongKong.model.Category;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

public class BaseDrawerActivitys extends BaseActivity {
	protected ListFragment mFrag;
	SlidingMenu slidingMenu;
	/**
	 * Starts empty, so onResume still has a list if loading in onCreate never ran.
	 */
	List<Category> categoryList = new ArrayList<Category>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setBehindContentView(R.layout.menu_frame);
			categoryList = getCategoryListMenu();
			// On a fresh start a new menu fragment is added. After recreation the fragment manager
			// has already restored it, so it is looked up by container id instead of being added
			// twice.
			if (savedInstanceState == null) {
				FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
				mFrag = new MenuListFragments(categoryList);
				t.replace(R.id.menu_frame, mFrag);
				t.commit();
			} else {
				mFrag = (ListFragment) this.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
			}

			slidingMenu = getSlidingMenu();
			slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
			slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
			// The fade of 0.35 sets how much the menu dims while sliding. TOUCHMODE_MARGIN lets
			// the menu be dragged open only from the screen edge.
			slidingMenu.setFadeDegree(0.35f);
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			// These screen types get a menu that cannot be swiped open. The same checks are
			// repeated on resume and in UpdateMenu because the fragment is replaced each time.
			if (this instanceof DealDetailActivity) {
				hideMenu();
			}
			if (this instanceof SearchDealActivity) {
				hideMenu();
			}
			if (this instanceof ScreenAllActivity) {
				hideMenu();
			}
			if (this instanceof LoginActivity) {
				hideMenu();
			}
			if (this instanceof Dialog_Login) {
				hideMenu();
			}
			if (this instanceof Dialog_Register) {
				hideMenu();
			}
		} catch (Exception ex) {

		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		try {

			FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
			// Uses the list held from onCreate or the last UpdateMenu, not a fresh read from
			// preferences.
			mFrag = new MenuListFragments(categoryList);
			t.replace(R.id.menu_frame, mFrag);
			t.commit();
			if (this instanceof DealDetailActivity) {
				hideMenu();
			}
			if (this instanceof SearchDealActivity) {
				hideMenu();
			}
			if (this instanceof ScreenAllActivity) {
				hideMenu();
			}
			if (this instanceof LoginActivity) {
				hideMenu();
			}
			if (this instanceof Dialog_Login) {
				hideMenu();
			}
			if (this instanceof Dialog_Register) {
				hideMenu();
			}
		} catch (Exception e) {
		}
	}

	protected void UpdateMenu() {
		super.onResume();

		try {
			// Re-reads the stored menu list so changes saved through setCategoryListMenu appear.
			categoryList = getCategoryListMenu();

			FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
			mFrag = new MenuListFragments(categoryList);
			t.replace(R.id.menu_frame, mFrag);
			t.commit();
			if (this instanceof DealDetailActivity) {
				hideMenu();
			}
			if (this instanceof SearchDealActivity) {
				hideMenu();
			}
			if (this instanceof ScreenAllActivity) {
				hideMenu();
			}
			if (this instanceof LoginActivity) {
				hideMenu();
			}
			if (this instanceof Dialog_Login) {
				hideMenu();
			}
			if (this instanceof Dialog_Register) {
				hideMenu();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void showMenu() {
		// slidingMenu is assigned in onCreate and is null before then.
		slidingMenu.showMenu();
	}

	public void hideMenu() {
		// Stops the menu from being dragged open by touch.
		slidingMenu.setSlidingEnabled(false);
	}

	@Override
	public void updateView() {

	}

	@Override
	public void loadControls(Bundle savedInstanceState) {

	}

}
