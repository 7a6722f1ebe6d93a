package com.sydabex.DealsHongKong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.sydabex.DealsHongKong.R;
import com.sydabex.DealsHongKong.model.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the sliding menu: each entry's icon and display name.
 */
public class MenuAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final AQuery aQuery;
	private List<Category> categories = new ArrayList<Category>();

	public MenuAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		aQuery = new AQuery(context);
	}

	public List<Category> getCategories() {
		return categories;
	}

	public void setCategories(List<Category> categories) {
		this.categories = categories;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_menu, parent, false);
		}
		Category category = getItem(position);
		((TextView) convertView.findViewById(R.id.txtName)).setText(category.displayName);
		aQuery.id((ImageView) convertView.findViewById(R.id.imgIcon)).image(category.image, true, true);
		return convertView;
	}

}
