/*
 * Builds the home-screen menu grid, where each entry shows a title and a drawable resource icon.
 * Tapping an entry dispatches on its position. Positions 0 and 1 open native activities, 4 to 6
 * open fixed pages in the in-app web activity, and 2, 3 and 7 only show a long toast. Any other
 * position does nothing. The action therefore depends on where the entry sits in the data list,
 * not on the entry's own fields.
 */
package com.drabenix.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drabenix.android.BuyartActivity;
import com.drabenix.android.R;
import com.drabenix.android.common.Common;
import com.drabenix.android.common.Const;
import com.drabenix.android.data.StartButtonData;
import com.drabenix.android.start.StartMainYSPActivity;
import com.drabenix.android.start.WebManjActivity;

import java.util.List;

public class StartMenuAdapter extends CommonAdapter<StartButtonData> {
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public StartMenuAdapter(Context context, List<StartButtonData> datas,
			int layoutId, ImageLoader imageLoader, DisplayImageOptions options) {
		super(context, datas, layoutId);
		this.imageLoader = imageLoader;
		this.options = options;

	}

	@Override
	public void convert(final ViewHolders holder, final StartButtonData t) {
		 
		TextView titlename = holder.getView(R.id.title_name);
		titlename.setText(t.getTitle());
		ImageView titleimg = holder.getView(R.id.title_img);
		// getImage returns a drawable resource id here, not a URL, so setting the icon involves no
		// network loading.
		titleimg.setImageResource(t.getImage());
		
		LinearLayout menu_layout = holder.getView(R.id.menu_layout); 
		menu_layout.setOnClickListener(new View.OnClickListener() { 
			// A field of the anonymous listener that is reused across clicks; each navigating case
			// assigns a new Intent before starting it.
			Intent intent = null;
			@Override
			public void onClick(View v) 
			{
				// The position is read when the click happens, not at bind time. Reordering the
				// data list changes which entry triggers which action.
				switch (holder.getPositon())
				{
				case 0: //原创品
					intent = new Intent(mContext, BuyartActivity.class);
					mContext.startActivity(intent);
					// The flag is set right after startActivity. Because the launch completes only
					// after this click handler returns, the opened screen can already read 1.
					Const.TAB_STATUS_YCP=1;
					break;
				case 1:
					intent = new Intent(mContext, StartMainYSPActivity.class);
					mContext.startActivity(intent);
					break;
				// Cases 2, 3 and 7 show the same toast and start nothing.
				case 2:
					Common.DisplayToast(mContext, "敬请期待", Toast.LENGTH_LONG); 
					break;
				case 3:
					Common.DisplayToast(mContext, "敬请期待", Toast.LENGTH_LONG); 
					break;
				case 4: //微主题
					intent = new Intent(mContext, WebManjActivity.class);
					// Cases 4 to 6 use fixed routes with matching titles, and nothing from the
					// entry is appended to the address.
					intent.putExtra("wapUrl","http://www.shop.example/index.php?route=mobile/special/index");
					intent.putExtra("wapTitle", "微主题");
					mContext.startActivity(intent);
					break;
				case 5: //艺术家
					intent = new Intent(mContext, WebManjActivity.class);
					intent.putExtra("wapUrl","http://www.shop.example/index.php?route=mobile/manufacturer/index");
					intent.putExtra("wapTitle", "艺术家");
					mContext.startActivity(intent);
					break;
				case 6: //视频
					intent = new Intent(mContext, WebManjActivity.class);
					intent.putExtra("wapUrl","http://www.shop.example/index.php?route=mobile/blog/index");
					intent.putExtra("wapTitle", "视频");
					mContext.startActivity(intent);
					break;
				case 7:
					Common.DisplayToast(mContext, "敬请期待", Toast.LENGTH_LONG); 
					break;
				// Positions above 7 are ignored without feedback.
				default:
					break;
				}
			}
		});
		
		
	}

}
