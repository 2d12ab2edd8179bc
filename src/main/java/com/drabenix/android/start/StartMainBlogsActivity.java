/*
 * Screen showing blog items in a grid under a header with a back button. onCreate initialises the
 * shared image loader with default settings, builds the header and grid, and fills the grid with
 * six placeholder entries. If the network is connected it starts StartAsyncTask with "blogs";
 * otherwise it shows a toast. The task's outcome reaches the user only through mHandler.
 * BlogsAdapter binds each entry, making its image a square of half the screen width minus 21 and
 * loading it through the image loader. onDestroy clears the loader's memory and disc caches.
 */
package com.drabenix.android.start;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.drabenix.android.BaseActivity;
import com.drabenix.android.R;
import com.drabenix.android.adapter.CommonAdapter;
import com.drabenix.android.adapter.ViewHolders;
import com.drabenix.android.common.Common;
import com.drabenix.android.common.Const;
import com.drabenix.android.data.BlogsImgData;
import com.drabenix.android.view.CircleImageView;
import com.drabenix.android.view.LazyScrollView;
import com.drabenix.android.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class StartMainBlogsActivity extends BaseActivity implements View.OnClickListener{
	
	private CircleImageView blogs_headimg;
	private TextView blogs_detals,blogs_net;
	
	private ImageView top_left_img, top_right_img;
	private TextView top_title;
	MyGridView blogs_mygrid;
	
	BlogsAdapter adapter;
	
	private LinearLayout blogs_layout;
	private ImageView blogs_img;
	private TextView blogs_imgname,blogs_artname;
	private LazyScrollView mScrollView;
	/**
	 * ImageLoader.getInstance() returns the library's process-wide singleton, so this loader is
	 * shared with every other screen that uses it.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Only what == 2 is handled; a what == 1 message from a successful result is received and
	 * ignored.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 2:
				Toast.makeText(StartMainBlogsActivity.this, "数据发生错误", 500).show();
				break;
			}
		};
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// Must run before setContentView and init01 create the adapter, because displayImage fails
		// on a loader that has not been initialised.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		setContentView(R.layout.start_blogs);
		init_head();
		init01();
		
		if(Common.isNetworkConnected(this)){
			StartAsyncTask dataAsyncTask01 = new StartAsyncTask();
			dataAsyncTask01.execute("blogs");
		}else{
			Common.DisplayToast(this, "请检查网络", Toast.LENGTH_LONG);
		}
	}
	
	private void init01() {
		blogs_layout = (LinearLayout) findViewById(R.id.blogs_layout);
		blogs_img = (ImageView) findViewById(R.id.blogs_img);
		blogs_imgname = (TextView) findViewById(R.id.blogs_imgname);
		blogs_detals = (TextView) findViewById(R.id.blogs_detals);
		blogs_artname = (TextView) findViewById(R.id.blogs_artname);
		blogs_net = (TextView) findViewById(R.id.blogs_net);
		blogs_headimg = (CircleImageView) findViewById(R.id.blogs_headimg);
		blogs_mygrid = (MyGridView) findViewById(R.id.blogs_mygrid);
		blogs_net.setOnClickListener(this);
		
		mScrollView = (LazyScrollView) findViewById(R.id.mScrollView);
		// The grid is filled from getDatas, not from the network task.
		adapter = new BlogsAdapter(this, getDatas(), R.layout.blogs_listitem);
		blogs_mygrid.setAdapter(adapter);
		// Scrolls to the top so the screen opens at the header section rather than wherever the
		// grid left the scroll position.
		mScrollView.fullScroll(View.FOCUS_UP);
	}
	
	private ArrayList<BlogsImgData> getDatas(){
		ArrayList<BlogsImgData> data = new ArrayList<BlogsImgData>();
		// Builds six entries: i = 0 gives id "00", num "20", price "￥50000"; i = 5 gives "05",
		// "25", "￥50005". Every image URL is "".
		for(int i=0;i<6;i++){
			BlogsImgData img = new BlogsImgData();
			img.setBlog_id("0"+i);
			img.setImg("");
			img.setName("名字"+i);
			img.setNum("2"+i);
			img.setPrice("￥5000"+i);
			data.add(img);
		}
		return data;
	}
	
	private void init_head() {
		top_left_img = (ImageView) findViewById(R.id.top_image);
		top_right_img = (ImageView) findViewById(R.id.top_right_image);
		top_title = (TextView) findViewById(R.id.top_title);
		top_right_img.setImageResource(R.drawable.cart_img);
		top_left_img.setImageResource(R.drawable.left);
		top_title.setText("百家汇");

		top_left_img.setOnClickListener(this);
		// The cart icon is assigned but then hidden, so only the back arrow and title show.
		top_right_img.setVisibility(View.GONE);
	}

	class StartAsyncTask extends AsyncTask<String,String,String>{

		@Override
		protected String doInBackground(String... params) {
			String res = "";
			if(params[0].equals("blogs")){
				
			}
			return res;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A result other than the two state strings, such as "", sends no message.
			if(result.equals("state_success")){
				Message msg = Message.obtain();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}else if(result.equals("state_error")){
				Message msg = Message.obtain();
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
		}
	}
	
	public class BlogsAdapter extends CommonAdapter<BlogsImgData>{
		
		public BlogsAdapter(Context context, List<BlogsImgData> datas,
				int layoutId) {
			super(context, datas, layoutId);
		}
		
		@Override
		public void convert(ViewHolders holder, BlogsImgData t) {
			final ImageView blogs_videoview = holder.getView(R.id.blogs_videoview);
			TextView blogs_name = holder.getView(R.id.blogs_name);
			TextView blogs_price = holder.getView(R.id.blogs_price);
			TextView Blogs_num = holder.getView(R.id.Blogs_num);
			
			blogs_name.setText(t.getName());
			blogs_price.setText(t.getPrice());
			Blogs_num.setText(t.getNum());
			
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) blogs_videoview.getLayoutParams();
			// Width and height are equal, so the image is square. For example, a screenWidth of
			// 720 gives 720 / 2 - 21 = 339 px per side.
			params.width = Const.screenWidth/2-21;
			params.height = Const.screenWidth/2-21;
			blogs_videoview.setLayoutParams(params);
			
			//加载远程图片，顺便缓存下来
			imageLoader.displayImage(t.getImg(), blogs_videoview, StartMainBlogsActivity.this.options);
			
			LinearLayout blogitem_layout = holder.getView(R.id.blogitem_layout);
			// The listener is set on every bind, so a recycled row never keeps the listener of an
			// item it showed before.
			blogitem_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Common.DisplayToast(mContext, "跳转？？", Toast.LENGTH_LONG);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_image:
			finish();
			break;

		case R.id.blogs_net:
			Common.DisplayToast(this, "进官网", Toast.LENGTH_LONG);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing both caches frees the shared loader's memory and deletes its cached files.
		// Images on any screen are fetched again after this screen is destroyed.
		if(imageLoader!=null){
			imageLoader.clearMemoryCache();
			imageLoader.clearDiscCache();
		}
	}
}
