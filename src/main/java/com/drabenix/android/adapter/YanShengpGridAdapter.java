/*
 * A BaseAdapter for a product grid that keeps its own list and inflater rather than extending
 * CommonAdapter. getView inflates start_ysp_griditem only for a new cell and caches its three
 * child views in a ViewHolder stored as the view's tag. On every call it refills name, price and
 * picture from the item at that position. When the item's dimensions are valid numbers, the
 * picture is sized to a third of the screen width minus 20 pixels, with height following the
 * source aspect ratio.
 */
package com.drabenix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drabenix.android.R;
import com.drabenix.android.common.Const;
import com.drabenix.android.data.StartYanShengPinData;

import java.util.ArrayList;

public class YanShengpGridAdapter extends BaseAdapter{
	Context context;
	/**
	 * The caller's list reference is stored as is, so later edits to it appear once the grid is
	 * asked to refresh.
	 */
	ArrayList<StartYanShengPinData> ysplist;
	LayoutInflater layoutInflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options1;
	
	public YanShengpGridAdapter(Context context,ArrayList<StartYanShengPinData> ysplist,ImageLoader imageLoader, DisplayImageOptions options) {
		this.context = context;
		this.ysplist = ysplist;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoader=imageLoader;
		this.options1=options;
	}
	
	@Override
	public int getCount() {
		// The conditional returns the same value as size() for every size, so an empty list gives
		// an empty grid.
		return ysplist.size()>0?ysplist.size():0;
	}

	@Override
	public Object getItem(int position) {
		return ysplist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids do not stay with items when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// The layout is inflated with a null parent, so the root's layout_* attributes from
			// the XML are not resolved against the grid.
			convertView = layoutInflater.inflate(R.layout.start_ysp_griditem,null);
			viewHolder = new ViewHolder();
			viewHolder.ysp_grid_img_name = (TextView) convertView
					.findViewById(R.id.ysp_grid_img_name);
			viewHolder.ysp_grid_img_price = (TextView) convertView
					.findViewById(R.id.ysp_grid_img_price);
			viewHolder.ysp_grid_img = (ImageView) convertView
					.findViewById(R.id.ysp_grid_img);

			// Tagging the holder lets recycled cells skip findViewById on later calls.
			convertView.setTag(viewHolder);
		}else {
			// A reused cell already carries a holder from this same layout, since getView inflates
			// no other layout.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.ysp_grid_img_name.setText(ysplist.get(position).getName());
		viewHolder.ysp_grid_img_price.setText(ysplist.get(position).getPrice());
		// The image is sized and loaded only when its URL is non-empty.
		if (ysplist.get(position).getImage() != null && !ysplist.get(position).getImage().equals("")) {
			// The size is applied only when height is a number and width a number above 0.
			if (String.valueOf(ysplist.get(position).getHeight()).matches("[0-9]+")
					&& String.valueOf(ysplist.get(position).getWidth()).matches("[0-9]*[1-9][0-9]*")) {
				// 每列占屏幕宽度的1/3，高度按原图宽高比缩放
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.ysp_grid_img.getLayoutParams();
				params.width = Const.screenWidth / 3 - 20;
				// For example, a 1080 screen gives a width of 340. A 400 wide by 500 high source
				// then gives 340*500/400 = 425 pixels tall. String.valueOf turns a null dimension
				// into "null", which fails both patterns instead of throwing.
				params.height = (Const.screenWidth / 3 - 20) * Integer.parseInt(ysplist.get(position).getHeight())
						/ Integer.parseInt(ysplist.get(position).getWidth());
				viewHolder.ysp_grid_img.setLayoutParams(params);
			}
			// The load runs even when the resize was skipped, so the cell keeps whatever size it
			// last had.
			imageLoader.displayImage(ysplist.get(position).getImage(),
					viewHolder.ysp_grid_img, options1);
		} else {
			// A missing URL shows the placeholder, not the previous item's picture.
			imageLoader.displayImage(ysplist.get(position).getImage(), viewHolder.ysp_grid_img, options1);
		}

		return convertView;
	}
	
	/**
	 * The holder is static, so it keeps no reference to the adapter; its fields are filled once,
	 * when the cell is inflated.
	 */
	public static class ViewHolder {
		public ImageView ysp_grid_img;
		public TextView ysp_grid_img_name, ysp_grid_img_price;
	}
}
