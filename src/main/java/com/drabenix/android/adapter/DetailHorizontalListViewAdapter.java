/*
 * Shows liked items as square thumbnails in a horizontal list. For each entry, convert sets the
 * row's image view to a third of the screen width on both sides. When the entry has an image URL,
 * convert passes it to the shared ImageLoader with the options given at construction.
 */
package com.drabenix.android.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.drabenix.android.R;
import com.drabenix.android.common.Const;
import com.drabenix.android.data.StartMainDetailLikesData;

import java.util.List;

public class DetailHorizontalListViewAdapter extends CommonAdapter<StartMainDetailLikesData> {
	/**
	 * The caller supplies the loader and its display options, so every row uses the same cache and
	 * settings.
	 */
	private ImageLoader imageLoader;
	private DisplayImageOptions options1;
	public DetailHorizontalListViewAdapter(Context context,
			List<StartMainDetailLikesData> datas, int layoutId,
			ImageLoader imageLoader, DisplayImageOptions options) {
		super(context, datas, layoutId);
		this.imageLoader = imageLoader;
		this.options1 = options;
	}

	@Override
	public void convert(ViewHolders holder, StartMainDetailLikesData t) {
		ImageView detail_h_img = holder.getView(R.id.detail_h_img);
		// 每列的宽度为总宽度的1/3
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) detail_h_img.getLayoutParams();
		// With Const.screenWidth at 1080, each side becomes 360 pixels, and integer division drops
		// any remainder.
		params.width = Const.screenWidth / 3;
		params.height = Const.screenWidth / 3;
		detail_h_img.setLayoutParams(params);

		// A null URL, the literal text "null" and an empty string all skip loading, so the view
		// keeps whatever drawable it already holds.
		if (t.getImage() != null && !t.getImage().equals("null")
				&& !t.getImage().equals("")) {
			imageLoader.displayImage(t.getImage().toString(),
					detail_h_img, options1, new SimpleImageLoadingListener());
		}
	}
}
