/*
 * Base list adapter over a replaceable list of categories: setCategories swaps the list and
 * refreshes attached views, and subclasses draw rows in getView, reading each one through getItem.
 */
package com.sydabex.DealsHongKong.adapter;

import android.widget.BaseAdapter;

import com.sydabex.DealsHongKong.model.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of categories; the subclasses draw the rows.
 */
public abstract class CategoryAdapter extends BaseAdapter {
	private List<Category> categories = new ArrayList<Category>();

	public List<Category> getCategories() {
		return categories;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so the caller's later edits change what
	 * this adapter serves.
	 */
	public void setCategories(List<Category> categories) {
		this.categories = categories;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return categories != null ? categories.size() : 0;
	}

	@Override
	public Category getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
