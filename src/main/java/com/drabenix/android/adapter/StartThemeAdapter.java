/*
 * Lists special-topic themes as cards with name, hit count and a cover picture. Tapping a card
 * opens the theme's page in the in-app web activity, addressed by the theme's special id. When
 * both dimensions parse as valid numbers, the cover is stretched to screen width with its height
 * scaled by the source aspect ratio. The cover is loaded through the shared ImageLoader only when
 * its URL is set.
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
import com.drabenix.android.data.StartThemeData;
import com.drabenix.android.start.WebManjActivity;

import java.util.List;

public class StartThemeAdapter extends
		CommonAdapter<StartThemeData> {
	private ImageLoader imageLoader;
	private DisplayImageOptions options1;

	public StartThemeAdapter(Context context, List<StartThemeData> datas,
			int layoutId, ImageLoader imageLoader,
			DisplayImageOptions options) {
		super(context, datas, layoutId);
		this.imageLoader = imageLoader;
		this.options1 = options;
	}

	@Override
	public void convert(ViewHolders holder, final StartThemeData t) {
		TextView imagename = holder.getView(R.id.small_theme_name);
		TextView themecount = holder.getView(R.id.small_theme_num);
		ImageView imgs = holder.getView(R.id.small_theme_img);
		LinearLayout theme_layout = holder.getView(R.id.theme_layout);
		imagename.setText(t.getName());
		themecount.setText(t.getHits());
		// Null, the text "null" and empty URLs skip both the resize and the load.
		if (t.getUrl() != null && !t.getUrl().equals("null")
				&& !t.getUrl().equals("")) {
			// The size is applied only when height is a number and width a number above 0; otherwise
			// the layout's own size stays.
			if(t.getHeight().matches("[0-9]+") && t.getWidth().matches("[0-9]*[1-9][0-9]*")){
				// 宽度占满屏幕，高度按原图宽高比缩放
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imgs.getLayoutParams();
				// The cast needs the picture's parent to be a LinearLayout; any other parent type
				// throws ClassCastException here.
				params.width = Const.screenWidth;
				// For example, a 720 screen with a 500 wide by 1000 high source gives 720*1000/500
				// = 1440 pixels tall. A width of "0" fails its pattern, so this division never
				// sees zero.
				params.height = Const.screenWidth * Integer.parseInt(t.getHeight()) / Integer.parseInt(t.getWidth());
				imgs.setLayoutParams(params);
			}
			imageLoader.displayImage(t.getUrl().toString(),
					imgs, options1, new SimpleImageLoadingListener());
		}
		// A new listener is set on each bind and captures the current item, so a recycled card
		// opens the theme it now shows.
		theme_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, WebManjActivity.class);
				// The theme's special_id is appended to the special-info route, and the theme name
				// becomes the page title extra.
				intent.putExtra("wapUrl","http://www.shop.example/index.php?route=mobile/special/info&special_id="+t.getSpecial_id());
				intent.putExtra("wapTitle", t.getName());
				mContext.startActivity(intent);
			}
		});
	}

}
