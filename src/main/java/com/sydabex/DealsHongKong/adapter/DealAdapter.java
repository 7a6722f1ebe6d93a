/*
 * Feeds a list view with one row per Deal. Each row shows the deal text, the discount price with a
 * dollar sign, the bought count, and an image that AQuery loads while the row's progress bar is
 * shown. Rows are recycled through a ViewHolder stored as the view's tag, so findViewById runs
 * only when a new row is inflated. setDataSource swaps the whole list and triggers a redraw, and
 * getCount treats a null list as empty.
 */
package com.sydabex.DealsHongKong.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.sydabex.DealsHongKong.R;
import com.sydabex.DealsHongKong.model.Deal;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class DealAdapter extends BaseAdapter {
	private final Context context;
	private final LayoutInflater inflater;
	/**
	 * Replaced wholesale by setDataSource. It starts as an empty list, so the count is 0 until
	 * data arrives.
	 */
	private List<Deal> dataSource;
	AQuery aQuery;

	public List<Deal> getDataSource() {
		return dataSource;
	}

	public void setDataSource(List<Deal> dataSources) {
		this.dataSource = dataSources;
		// Makes the attached list query getCount and getView again, so the new list is drawn.
		notifyDataSetChanged();
	}

	public DealAdapter(Context context) {
		this.context = context;
		aQuery = new AQuery(context);
		inflater = LayoutInflater.from(context);
		dataSource = new ArrayList<Deal>();
		// imageLoader is a field initializer, so Java has already set it before this constructor
		// body runs, even though it is declared further down.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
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
		// The position doubles as the id, so an item's id changes when the list is replaced or
		// reordered.
		return position;
	}

	ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Deal deal = dataSource.get(position);
		ViewHolder holder;
		// A null convertView means there is no recycled row, so a row is inflated and its views
		// are looked up once and cached in the holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.row_deal, parent, false);
			holder.txtName = (TextView) convertView.findViewById(R.id.txtdealName);
			holder.txtPrice = (TextView) convertView.findViewById(R.id.txtPrice);
			holder.txtNumPeople = (TextView) convertView.findViewById(R.id.txtNumPeople);
			holder.txtbought = (TextView) convertView.findViewById(R.id.txtbought);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imgImage);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The image height is set to a fixed 500 pixels on every bind, recycled rows included.
		holder.imageView.getLayoutParams().height = 500;

		// Joining with "" turns the field into text, and a null field shows as "null".
		holder.txtName.setText("" + deal.dealText);
		holder.txtPrice.setText("$" + deal.discountPrice);
		holder.txtNumPeople.setText("" + deal.bought);
		// Both branches set visibility explicitly because a recycled row keeps the previous deal's
		// state. INVISIBLE hides the count and its label but keeps their space, so rows with 0
		// buyers stay the same height.
		if (deal.bought == 0) {
			holder.txtbought.setVisibility(View.INVISIBLE);
			holder.txtNumPeople.setVisibility(View.INVISIBLE);
		} else {
			holder.txtbought.setVisibility(View.VISIBLE);
			holder.txtNumPeople.setVisibility(View.VISIBLE);
		}
		// The anonymous callback can only capture a final local, so the holder is copied here.
		final ViewHolder finalHolder = holder;
		// The two true flags turn on AQuery's memory and file caching. The callback puts the
		// loaded bitmap into this row's image view.
		aQuery.id(holder.imageView).progress(convertView.findViewById(R.id.progressBar)).image(deal.imageURL, true, true, 0, 0, new BitmapAjaxCallback() {
			@Override
			protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
				finalHolder.imageView.setImageBitmap(bm);
			}
		});

		return convertView;

	}

	private class ViewHolder {

		public TextView txtName;
		public TextView txtPrice;
		public TextView txtbought;
		public TextView txtNumPeople;
		public ImageView imageView;
		public ProgressBar progressBar;
	}

}
