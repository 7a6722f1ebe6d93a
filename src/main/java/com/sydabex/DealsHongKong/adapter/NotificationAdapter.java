/*
 * Draws categories as reusable rows whose text colour and background follow each category's
 * isCheck flag, so checked categories look selected and unchecked ones plain.
 */
package com.sydabex.DealsHongKong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydabex.DealsHongKong.R;
import com.sydabex.DealsHongKong.model.Category;

/**
 * Category rows of SettingActivity; a checked category is painted like a selected row.
 */
public class NotificationAdapter extends CategoryAdapter {
	private final Context context;

	public NotificationAdapter(Context context) {
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.row_notification, parent, false);
		}
		Category category = getItem(position);
		TextView txtName = (TextView) convertView.findViewById(R.id.txtName);
		txtName.setText(category.displayName);
		// Both the colour and the background are set on every call, in both branches, because a
		// reused row may still carry the look of the other state.
		txtName.setTextColor(context.getResources().getColor(category.isCheck ? R.color.app_color : R.color.white));
		convertView.findViewById(R.id.layoutRow).setBackgroundResource(
				category.isCheck ? R.drawable.bg_notify_row : R.drawable.bg_notify_row_none);
		return convertView;
	}

}
