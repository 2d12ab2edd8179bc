/*
 * Binds product tiles showing name, price, an optional sold count and a square picture sized from
 * half the screen width. Tapping a tile opens the product detail activity with the item's product
 * id. The sold-count label is hidden for a zero or empty count. Both branches of the picture logic
 * call the shared ImageLoader, so every bind replaces the tile's picture request.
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
import com.drabenix.android.R;
import com.drabenix.android.common.Const;
import com.drabenix.android.data.StartYanShengPinData;
import com.drabenix.android.start.StartMainDetailsActivity;

import java.util.List;

public class StartYanShengAdapter extends
		CommonAdapter<StartYanShengPinData> {
	private ImageLoader imageLoader;
	private DisplayImageOptions options1;

	public StartYanShengAdapter(Context context,
			List<StartYanShengPinData> datas, int layoutId,
			ImageLoader imageLoader, DisplayImageOptions options) {
		super(context, datas, layoutId);
		this.imageLoader = imageLoader;
		this.options1 = options;
	}

	@Override
	public void convert(ViewHolders holder, final StartYanShengPinData t) {
		ImageView img = holder.getView(R.id.ys_img01);
		TextView name = holder.getView(R.id.ys_img_name1);
		TextView price = holder.getView(R.id.ys_price1);
		TextView num = holder.getView(R.id.ys_num1);
		LinearLayout yansheng_layout = holder.getView(R.id.yansheng_layout);
		name.setText(t.getName());
		price.setText(t.getPrice());
		// A count of "0" or "" hides the label. A count such as "12" is shown wrapped in the
		// sold-count text.
		if (!t.getSale_count().equals("0") && t.getSale_count().length()>0) {
			num.setText("已售" + t.getSale_count() + "件");
			// VISIBLE is set explicitly because a recycled tile may have been hidden for an
			// earlier item. GONE, by contrast, also frees the label's space.
			num.setVisibility(View.VISIBLE);
		} else {
			num.setVisibility(View.GONE);
		}

		if (!t.getImage().equals("")) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img.getLayoutParams();
			// The square side is half the screen width minus 21 pixels; for example, 1080/2 - 21 =
			// 519.
			params.width = Const.screenWidth / 2 - 21;
			params.height = Const.screenWidth / 2 - 21;
			img.setLayoutParams(params);
			imageLoader.displayImage(t.getImage().toString(),
					img, options1);
		} else {
			// An empty URL shows the placeholder, not the previous row's picture.
			imageLoader.displayImage(t.getImage(), img, options1);
		}
		yansheng_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, StartMainDetailsActivity.class);
				// The "product_id" extra carries the id of the item captured when the listener was
				// set.
				intent.putExtra("product_id", t.getProduct_id());
				mContext.startActivity(intent);
			}
		});
	}
}
