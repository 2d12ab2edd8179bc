package com.drabenix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drabenix.android.R;
import com.drabenix.android.data.ImgData;

import java.util.List;

/**
 * 互动页底部的作品缩略图条，由MyHorizontalScrollView取出每一项
 */
public class HorizontalScrollViewAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<ImgData> mDatas;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public HorizontalScrollViewAdapter(Context context, List<ImgData> mDatas,
			ImageLoader imageLoader, DisplayImageOptions options) {
		this.mInflater = LayoutInflater.from(context);
		this.mDatas = mDatas;
		this.imageLoader = imageLoader;
		this.options = options;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.horizontal_scroll_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.mImg = (ImageView) convertView
					.findViewById(R.id.id_index_gallery_item_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		imageLoader.displayImage(mDatas.get(position).getImage(), viewHolder.mImg, options);
		return convertView;
	}

	private class ViewHolder {
		ImageView mImg;
	}
}
