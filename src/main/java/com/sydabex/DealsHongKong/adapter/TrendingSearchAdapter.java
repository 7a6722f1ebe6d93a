/*
 * Shows a list of deals as rows holding only each deal's term text; setDataSource replaces the
 * list and redraws attached views.
 */
package com.sydabex.DealsHongKong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydabex.DealsHongKong.R;
import com.sydabex.DealsHongKong.model.Deal;

import java.util.ArrayList;
import java.util.List;

/**
 * Trending search terms, one row each.
 */
public class TrendingSearchAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	/**
	 * Starts empty so the adapter can be attached to a list before any data arrives.
	 */
	private List<Deal> dataSource = new ArrayList<Deal>();

	public TrendingSearchAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the given list itself; passing null leaves getCount at 0.
	 */
	public void setDataSource(List<Deal> dataSource) {
		this.dataSource = dataSource;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataSource != null ? dataSource.size() : 0;
	}

	@Override
	public Deal getItem(int position) {
		return dataSource.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated once and then reused, with the term text rewritten on each call.
			convertView = inflater.inflate(R.layout.row_trending, parent, false);
		}
		((TextView) convertView.findViewById(R.id.txtTerm)).setText(getItem(position).term);
		return convertView;
	}

}
