/*
 * Builds a home screen with a fixed eight-entry menu grid, then loads a StartMenuData object in
 * the background and uses it to fill a banner pager and four list or grid sections. Control runs
 * from onCreate through init_jp into StartAsyncTask, whose result reaches mHandler as message 1
 * (with the data) or message 2 (on failure), and the handler updates the views on the UI thread.
 * mStartData is shared state: the handler replaces it, and Image1Init and addBannerView read it,
 * so those two must only run after a message 1. A pull-to-refresh repeats the same load, and taps
 * on the section headers open other screens.
 */
package com.drabenix.android;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.drabenix.android.adapter.Bee_PageAdapter;
import com.drabenix.android.adapter.StartBlogsAdapter;
import com.drabenix.android.adapter.StartMenuAdapter;
import com.drabenix.android.adapter.StartThemeAdapter;
import com.drabenix.android.adapter.StartYanShengAdapter;
import com.drabenix.android.adapter.StartYuanChuangAdapter;
import com.drabenix.android.common.Common;
import com.drabenix.android.common.Const;
import com.drabenix.android.data.BlogsImgData;
import com.drabenix.android.data.StartBannerView;
import com.drabenix.android.data.StartButtonData;
import com.drabenix.android.data.StartMenuData;
import com.drabenix.android.data.StartThemeData;
import com.drabenix.android.data.StartTuiJianData;
import com.drabenix.android.data.StartYanShengPinData;
import com.drabenix.android.frame.JsonProcessHelper;
import com.drabenix.android.start.StartMainYSPActivity;
import com.drabenix.android.start.WebManjActivity;
import com.drabenix.android.view.GradationScrollView;
import com.drabenix.android.view.MyGridView;
import com.drabenix.android.view.MyListView;
import com.drabenix.android.view.PageIndicator;
import com.drabenix.android.widget.PullRefreshLayout;

import java.util.ArrayList;

/**
 * Both listener interfaces declare onRefresh(), so the single onRefresh below serves them both,
 * but only the PullRefreshLayout registers this activity as its listener.
 */
public class StartMainActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
		View.OnClickListener, PullRefreshLayout.OnRefreshListener {
	public LayoutInflater inflater;
	private MyGridView gridview;
	private Bee_PageAdapter bannerPageAdapter1;
	private ViewPager bannerViewPager1;
	private ArrayList<View> bannerListView1;
	private PageIndicator mIndicator1;

	private RelativeLayout blogs_layout, small_theme_layout, tuijian_layout,
			other_layout;
	PullRefreshLayout swipelayout;
	GradationScrollView scrollview;
	private MyListView ThemeList, BlogsList;
	private MyGridView YCList, YSList;
	StartThemeAdapter mThemeadapter;
	StartBlogsAdapter mBolgsAdapter;
	StartYuanChuangAdapter mYCAdapter;
	StartYanShengAdapter mYSAdapter;
	/**
	 * Holds the most recent successful load. Each message 1 replaces it, and the banner methods
	 * read the banner list from it.
	 */
	private StartMenuData mStartData;

	ImageView viewOne;

	ArrayList<StartBannerView> mBannerList = null;
	ArrayList<StartThemeData> mZHuanTiList = null;
	ArrayList<BlogsImgData> mBlogsList = null;
	ArrayList<StartTuiJianData> mTuiJianList = null;
	ArrayList<StartYanShengPinData> mYanshengpinList = null;

	StartAsyncTask startTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startmain);
		// The inflater is set on create and is later used by addBannerView.
		this.inflater = LayoutInflater.from(this);

		init_menu();

		init_jp();
	}

	/**
	 * Builds the menu from two parallel arrays indexed together. The loop is bounded by
	 * menu_img.length, so menu_name must have at least as many entries.
	 */
	private void init_menu() {
		this.gridview = (MyGridView) findViewById(R.id.gridview);
		String[] menu_name = { "原创品", "衍生品", "特卖", "拍拍", "微主题", "艺术家", "视频",
				"￥299" };
		int[] menu_img = { R.drawable.start_menu_img01,
				R.drawable.start_menu_img02, R.drawable.start_menu_img03,
				R.drawable.start_menu_img04, R.drawable.start_menu_img05,
				R.drawable.start_menu_img06, R.drawable.start_menu_img07,
				R.drawable.start_menu_img08 };
		ArrayList<StartButtonData> menulist = new ArrayList<StartButtonData>();
		for (int i = 0; i < menu_img.length; i++) {
			StartButtonData data = new StartButtonData();
			// Ids are 1-based strings, for example i = 0 gives "1" and i = 7 gives "8".
			data.setId((i + 1) + "");
			data.setTitle(menu_name[i]);
			data.setImage(menu_img[i]);
			menulist.add(data);
		}
		StartMenuAdapter startadapter = new StartMenuAdapter(this, menulist,
				R.layout.start_menu_listitem, imageLoader, options);
		gridview.setAdapter(startadapter);
	}

	private void init_jp() {
		this.bannerViewPager1 = (ViewPager) findViewById(R.id.banner_viewpager);
		this.mIndicator1 = (PageIndicator) findViewById(R.id.indicator);
		swipelayout = (PullRefreshLayout) findViewById(R.id.swipe_container);
		swipelayout.setRefreshStyle(PullRefreshLayout.STYLE_RING);
		swipelayout.setOnRefreshListener(this);

		scrollview = (GradationScrollView) findViewById(R.id.scrollview);
		ThemeList = (MyListView) findViewById(R.id.start_themelist);
		BlogsList = (MyListView) findViewById(R.id.start_blogslist);
		YCList = (MyGridView) findViewById(R.id.start_yuanchuanglist);
		YSList = (MyGridView) findViewById(R.id.start_yanshenglist);

		small_theme_layout = (RelativeLayout) findViewById(R.id.small_theme_layout);
		small_theme_layout.setOnClickListener(this);
		blogs_layout = (RelativeLayout) findViewById(R.id.blogs_layout);
		blogs_layout.setOnClickListener(this);
		tuijian_layout = (RelativeLayout) findViewById(R.id.tuijian_layout);
		tuijian_layout.setOnClickListener(this);
		other_layout = (RelativeLayout) findViewById(R.id.other_layout);
		other_layout.setOnClickListener(this);

		// The first load only starts when a network is available. Otherwise a toast is shown and
		// no task runs.
		if (Common.isNetworkConnected(this)) {
			showProgressDialog("数据加载中...");
			new StartAsyncTask().execute("start_jp");
		} else {
			closeProgressDialog();
			Common.DisplayToast(this, "请检查网络", Toast.LENGTH_LONG);
		}
	}

	/**
	 * Routes taps by view id. Ids without a case are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.other_layout:
			intent = new Intent(this, StartMainYSPActivity.class);
			startActivity(intent);
			break;
		case R.id.blogs_layout:
			intent = new Intent(this, WebManjActivity.class);
			intent.putExtra("wapUrl",
					"http://www.shop.example/index.php?route=mobile/blog/index");
			intent.putExtra("wapTitle", "视频");
			startActivity(intent);
			break;
		case R.id.small_theme_layout:
			intent = new Intent(this, WebManjActivity.class);
			intent.putExtra("wapUrl",
					"http://www.shop.example/index.php?route=mobile/special/index");
			intent.putExtra("wapTitle", "微主题");
			startActivity(intent);
			break;
		case R.id.tuijian_layout:
			intent = new Intent(this, BuyartActivity.class);
			startActivity(intent);
			// The tab flag is set after startActivity has been called.
			Const.TAB_STATUS_YCP = 1;
			break;
		}
	}

	/**
	 * Sizes the pager to the full screen width and keeps the first banner's aspect ratio for the
	 * height. For example, a screenWidth of 1080 with a banner of 750 by 300 gives 1080 * 300 /
	 * 750 = 432. Multiplying before the integer division keeps the result from truncating early.
	 * Non-numeric sizes throw NumberFormatException, and a width of "0" throws
	 * ArithmeticException.
	 */
	private void Image1Init() {
		FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) this.bannerViewPager1
				.getLayoutParams();
		params1.width = Const.screenWidth;
		params1.height = Const.screenWidth
				* Integer.parseInt(mStartData.getmBannerList().get(0)
						.getHeight())
				/ Integer.parseInt(mStartData.getmBannerList().get(0)
						.getWidth());
		this.bannerViewPager1.setLayoutParams(params1);

		this.bannerListView1 = new ArrayList<View>();

		addBannerView();

		// The adapter is created only after addBannerView has filled bannerListView1, so it starts
		// with every banner page.
		this.bannerPageAdapter1 = new Bee_PageAdapter(this.bannerListView1);
		this.bannerViewPager1.setAdapter(this.bannerPageAdapter1);
		this.bannerViewPager1.setCurrentItem(0);
		this.mIndicator1.setViewPager(this.bannerViewPager1);
		// Calling onPageSelected(0) directly marks the first indicator position, because
		// setCurrentItem(0) on a fresh adapter may not report a page change.
		this.mIndicator1.onPageSelected(0);
	}

	/**
	 * Rebuilds the page list from scratch, which avoids duplicate pages on refresh, and inflates
	 * one ImageView per banner. A banner with an empty url still gets a page but no image is
	 * loaded. An exception in one cell is printed and the loop moves on to the next banner.
	 */
	public void addBannerView() {
		this.bannerListView1.clear();
		if (this.mStartData.getmBannerList() != null
				&& this.mStartData.getmBannerList().size() > 0) {
			int count = this.mStartData.getmBannerList().size();
			for (int i = 0; i < count; i++) {
				try {
					viewOne = (ImageView) this.inflater.inflate(
							R.layout.b0_index_banner_cell, null);
					viewOne.setScaleType(ImageView.ScaleType.FIT_XY);
					if (!this.mStartData.getmBannerList().get(i).getUrl()
							.equals(""))
						imageLoader.displayImage(this.mStartData
								.getmBannerList().get(i).getUrl(), viewOne);
					this.bannerListView1.add(viewOne);
				} catch (Exception e) {
					e.printStackTrace();
				}
				viewOne.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			}
		}
	}

	@Override
	public void onRefresh() {
		if (Common.isNetworkConnected(this)) {
			// Waits 1000 ms before reloading. The refresh indicator is cleared in handleMessage
			// when the answer, message 1 or 2, arrives.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					new StartAsyncTask().execute("start_jp");
				}
			}, 1000);
		} else {
			swipelayout.setRefreshing(false);
			Common.DisplayToast(this, "请检查网络", Toast.LENGTH_LONG);
		}
	}

	/**
	 * Returns a status string instead of the data, and the data travels in JPData to
	 * onPostExecute. Any parameter other than "start_jp" returns "", and then no message is sent.
	 */
	class StartAsyncTask extends AsyncTask<String, String, String> {
		StartMenuData JPData = null;

		@Override
		protected String doInBackground(String... params) {
			String res = "";
			if (params[0].equals("start_jp")) {
				JPData = new StartMenuData();
				// Runs on the background thread. A null result is the only signal of failure here.
				JPData = JsonProcessHelper.jsonProcess_getIndexHome();
				if (JPData != null) {
					res = "state_success";
				} else {
					res = "state_error";
				}
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Converts the result into handler message codes: 1 carries the data in msg.obj, and 2
			// carries nothing.
			if (result.equals("state_success")) {
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = JPData;
				mHandler.sendMessage(msg);
			} else if (result.equals("state_error")) {
				Message msg = Message.obtain();
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * The handler is created as a field of the activity, so it is bound to the main thread's
	 * looper and handleMessage may touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Both cases close the progress dialog and stop the refresh ring, so the initial
				// load and a pull-to-refresh end the same way.
				closeProgressDialog();
				swipelayout.setRefreshing(false);

				mStartData = new StartMenuData();
				mStartData = (StartMenuData) msg.obj;
				// Sections are filled only when the overall status is "200".
				if (mStartData != null && !mStartData.equals("")
						&& mStartData.getStatus().equals("200")) {
					// Each section has its own guard: the list must be non-null, non-empty, and
					// its first element's status must be "200". A section that fails its guard
					// keeps whatever adapter it had before.
					if (mStartData.getmBannerList() != null
							&& !mStartData.getmBannerList().isEmpty()
							&& mStartData.getmBannerList().get(0).getStatus()
									.equals("200")) {
						Image1Init();
					}
					if (mStartData.getmThemeList() != null
							&& !mStartData.getmThemeList().isEmpty()
							&& mStartData.getmThemeList().get(0).getStatus()
									.equals("200")) {
						mThemeadapter = new StartThemeAdapter(
								StartMainActivity.this,
								mStartData.getmThemeList(),
								R.layout.start_theme_lititem, imageLoader,
								options);
						ThemeList.setAdapter(mThemeadapter);
					}

					if (mStartData.getmBlogsList() != null
							&& !mStartData.getmBlogsList().isEmpty()
							&& mStartData.getmBlogsList().get(0).getStatus()
									.equals("200")) {
						mBolgsAdapter = new StartBlogsAdapter(
								StartMainActivity.this,
								mStartData.getmBlogsList(),
								R.layout.start_blogs_listitem, imageLoader,
								options);
						BlogsList.setAdapter(mBolgsAdapter);
					}
					if (mStartData.getmTuiJianList() != null
							&& !mStartData.getmTuiJianList().isEmpty()
							&& mStartData.getmTuiJianList().get(0).getStatus()
									.equals("200")) {
						mYCAdapter = new StartYuanChuangAdapter(
								StartMainActivity.this,
								mStartData.getmTuiJianList(),
								R.layout.start_yuanchuang_listitem, imageLoader,
								options);
						YCList.setAdapter(mYCAdapter);
					}
					if (mStartData.getmYanshengpinList() != null
							&& !mStartData.getmYanshengpinList().isEmpty()
							&& mStartData.getmYanshengpinList().get(0)
									.getStatus().equals("200")) {
						mYSAdapter = new StartYanShengAdapter(
								StartMainActivity.this,
								mStartData.getmYanshengpinList(),
								R.layout.start_yanshengpin_listitem, imageLoader,
								options);
						YSList.setAdapter(mYSAdapter);
					}

				} else if (mStartData.getStatus().equals("400")) {
					Toast.makeText(StartMainActivity.this,
							mStartData.getMsg(), 500).show();
				}
				// After each message 1, the page returns to the top, even when no section was
				// updated.
				scrollview.fullScroll(View.FOCUS_UP);
				break;
			case 2:
				closeProgressDialog();
				swipelayout.setRefreshing(false);
				Toast.makeText(StartMainActivity.this, "数据发生错误", 500).show();
				break;
			}
		}
	};

	/**
	 * Clears both the memory and disk image caches when the screen is destroyed, so images are
	 * fetched again on the next visit.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (imageLoader != null) {
			imageLoader.clearMemoryCache();
			imageLoader.clearDiscCache();
		}
	}
}
