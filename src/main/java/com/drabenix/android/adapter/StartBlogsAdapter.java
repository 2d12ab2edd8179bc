/*
 * Shows each blog post as a card with its name, hit count and picture, and opens the post in the
 * in-app web activity when the card is tapped. When the item has usable numeric dimensions,
 * convert scales the picture to full screen width with a height that keeps the source aspect
 * ratio. It then loads the picture through the shared ImageLoader. The click listener captures the
 * bound item, so it sends the post id and title of the row it was attached to.
 */
package com.drabenix.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.drabenix.android.R;
import com.drabenix.android.common.Const;
import com.drabenix.android.data.BlogsImgData;
import com.drabenix.android.start.WebManjActivity;

import java.util.List;

public class StartBlogsAdapter extends
		CommonAdapter<BlogsImgData> {
	private ImageLoader imageLoader;
	private DisplayImageOptions options1;

	public StartBlogsAdapter(Context context, List<BlogsImgData> datas,
			int layoutId, ImageLoader imageLoader,
			DisplayImageOptions options) {
		super(context, datas, layoutId);
		this.imageLoader = imageLoader;
		this.options1 = options;
	}

	@Override
	public void convert(ViewHolders holder, final BlogsImgData t) {
		TextView imgname = holder.getView(R.id.blogs_name);
		TextView imghits = holder.getView(R.id.Blogs_num);
		ImageView imgs = holder.getView(R.id.blogs_img);
		LinearLayout blogs_layout = holder.getView(R.id.blogs_layout);
		imgname.setText(t.getName());
		imghits.setText(t.getHits());
		if (t.getImg() != null && !t.getImg().equals("null")
				&& !t.getImg().equals("")) {
			// The size is applied only when height is a number and width a number above 0; otherwise
			// the layout's own size stays.
			if(t.getHeight().matches("[0-9]+") && t.getWidth().matches("[0-9]*[1-9][0-9]*")){
				// 宽度占满屏幕，高度按原图宽高比缩放
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imgs.getLayoutParams();
				params.width = Const.screenWidth;
				// Multiplying before dividing keeps precision. For example, a 1080 screen with a
				// 600 wide by 400 high source gives 1080*400/600 = 720. The width pattern needs at
				// least one nonzero digit, so "0" or "000" never reach this division.
				params.height = Const.screenWidth * Integer.parseInt(t.getHeight()) / Integer.parseInt(t.getWidth());
				// Setting the params again makes the view pick up the changed size on its next
				// layout pass.
				imgs.setLayoutParams(params);
			}
			// This load runs whether or not the resize above was applied.
			imageLoader.displayImage(t.getImg().toString(),
					imgs, options1, new SimpleImageLoadingListener());
		}
		// A new listener is set on each bind and replaces the one left by any earlier item in this
		// recycled row.
		blogs_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, WebManjActivity.class);
				// The blog id is appended to the blog-info route. "wapUrl" and "wapTitle" are the
				// extras this adapter uses to pass the page address and title to WebManjActivity.
				intent.putExtra("wapUrl","http://www.shop.example/index.php?route=mobile/blog/info&blog_id="+t.getBlog_id());
				intent.putExtra("wapTitle", t.getName());
				mContext.startActivity(intent);
			}
		});
	}
}
