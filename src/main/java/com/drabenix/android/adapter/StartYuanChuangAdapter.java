/*
 * Binds product tiles with name, maker name and price, plus a square picture of half the screen
 * width minus 21 pixels. Tapping a tile opens the product detail activity for that item's product
 * id. The three text getters are dereferenced with toString, so each must return a non-null value.
 * The picture is loaded through the shared ImageLoader whether or not a URL is present.
 */
package com.drabenix.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.drabenix.android.R;
import com.drabenix.android.common.Const;
import com.drabenix.android.data.StartTuiJianData;
import com.drabenix.android.start.StartMainDetailsActivity;

import java.util.List;

public class StartYuanChuangAdapter extends
		CommonAdapter<StartTuiJianData> {
	private ImageLoader imageLoader;
	private DisplayImageOptions options1;

	public StartYuanChuangAdapter(Context context,
			List<StartTuiJianData> datas, int layoutId,
			ImageLoader imageLoader, DisplayImageOptions options) {
		super(context, datas, layoutId);
		this.imageLoader = imageLoader;
		this.options1 = options;
	}

	@Override
	public void convert(final ViewHolders holder, final StartTuiJianData t) {
		ImageView img = holder.getView(R.id.yc_img);
		TextView imgname = holder.getView(R.id.yc_img_name1);
		TextView artname = holder.getView(R.id.yc_user_name);
		TextView imgprice = holder.getView(R.id.yc_img_price1);
		LinearLayout yuanchuang_layout = holder.getView(R.id.yuanchuang_layout);
		imgname.setText(t.getName().toString());
		artname.setText(t.getManufacturer().toString());
		imgprice.setText(t.getPrice().toString());
		// Only a non-empty URL triggers the resize; an empty one leaves the view at whatever size
		// it last had.
		if (!t.getImage().equals("")) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img.getLayoutParams();
			// For a 720 screen, each side is 720/2 - 21 = 339 pixels.
			params.width = Const.screenWidth / 2 - 21;
			params.height = Const.screenWidth / 2 - 21;
			img.setLayoutParams(params);
			// A no-op SimpleImageLoadingListener is passed here; the else branch omits it, and
			// neither reacts to load events.
			imageLoader.displayImage(t.getImage().toString(),
					img, options1, new SimpleImageLoadingListener());
		} else {
			// An empty URL shows the placeholder, not the previous row's picture.
			imageLoader.displayImage(t.getImage(), img, options1);
		}
		// The listener is replaced on every bind, so a recycled tile opens the product it
		// currently shows.
		yuanchuang_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, StartMainDetailsActivity.class);
				intent.putExtra("product_id", t.getProduct_id());
				mContext.startActivity(intent);
			}
		});
	}
}
