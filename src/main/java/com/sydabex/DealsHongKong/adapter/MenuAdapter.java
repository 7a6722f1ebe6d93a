/*
 * Draws each sliding-menu category as a reusable row, setting its display name and loading its
 * icon through AQuery from the category's image reference.
 */
package com.sydabex.DealsHongKong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.sydabex.DealsHongKong.R;
import com.sydabex.DealsHongKong.model.Category;

/**
 * Rows of the sliding menu: each entry's icon and display name.
 */
public class MenuAdapter extends CategoryAdapter {
	private final LayoutInflater inflater;
	private final AQuery aQuery;

	public MenuAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		aQuery = new AQuery(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when there is none to reuse; a reused row has both its text
		// and its icon overwritten below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_menu, parent, false);
		}
		Category category = getItem(position);
		((TextView) convertView.findViewById(R.id.txtName)).setText(category.displayName);
		// The two true flags ask AQuery to keep the loaded image in its memory and file caches.
		aQuery.id((ImageView) convertView.findViewById(R.id.imgIcon)).image(category.image, true, true);
		return convertView;
	}

}
