/*
 * Shows the detail page of one product: on creation it reads the logged-in uid from the
 * "loginInfo" preferences and the product_id extra, then runs StartAsyncTask with "detail" to
 * fetch the product off the main thread. The task turns its result string into a Message for
 * mHandler. Case 1 of mHandler fills the views, the three list adapters and optlist from the
 * shared mDetailList field. Buying and adding to the cart open StartDetailSelDialog when the
 * product has options, and otherwise go straight to OrderActivity or a "cartadd" request. Most
 * actions re-read the uid and open LoginActivity_ when it is missing, and onDestroy recycles the
 * bitmaps in memoryCache and clears the image loader's caches.
 */
package com.drabenix.android.start;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.example.android.bitmapfun.util.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.drabenix.android.BaseActivity;
import com.drabenix.android.LoginActivity_;
import com.drabenix.android.R;
import com.drabenix.android.adapter.CommonAdapter;
import com.drabenix.android.adapter.DetailHorizontalListViewAdapter;
import com.drabenix.android.adapter.ViewHolders;
import com.drabenix.android.common.Common;
import com.drabenix.android.common.Const;
import com.drabenix.android.data.CommentData;
import com.drabenix.android.data.DetailDescription;
import com.drabenix.android.data.MessageStatusData;
import com.drabenix.android.data.StartMainDetailData;
import com.drabenix.android.data.StartMainDetialPar;
import com.drabenix.android.frame.JsonProcessHelper;
import com.drabenix.android.shoppingcart.OrderActivity;
import com.drabenix.android.shoppingcart.ShoppingCartActivity;
import com.drabenix.android.view.CircleImageView;
import com.drabenix.android.view.GradationScrollView;
import com.drabenix.android.view.HorizontalListView;
import com.drabenix.android.view.MyImageGetter;
import com.drabenix.android.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 描述:艺购详情
 */
public class StartMainDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView top_left_img, top_right_img;// 左边按钮,右边按钮
	private TextView top_title;// 中间标题
	private LinearLayout art_detail_layout;// 艺术家
	private CircleImageView detail_headimg;// 头像
	private MyListView myList;
	/**
	 * Option groups of the product, taken from getOptionlist() once the detail has loaded; while
	 * it is non-empty, buying and adding to the cart go through the option dialog first.
	 */
	private ArrayList<StartMainDetialPar> optlist;
	/**
	 * Filled only when the dialog is confirmed with a pick for every option group; sent with the
	 * "cartadd" request and passed to OrderActivity as "seloptmap".
	 */
	private HashMap<String, String> seloptchild;// 属性及属性值
	private StartDetailSelDialog MyDialog;// 属性对话框
	private TextView food_all_price;// 左下商品总价钱
	private LinearLayout cart_add;// 加入购物车按钮
	private LinearLayout cart_Settlement;// 结算
	private TextView paytv;// 结算
	/**
	 * Placeholder shown on the second tab when the product has no attribute list, and before the
	 * detail arrives.
	 */
	private TextView mDetailTv;

	private ImageView detail_dlog, detail_collection, detail_comment,
			detail_share;

	private MyListView detail_pinlun_listview;
	private ImageView detail_img;

	private TextView detail_artname, detail_imgname, detail_imgtime,
			detail_imgtype, detail_imgsize, detail_pl;
	private TextView username_tj;// 推荐艺术家
	private TextView usersize_tj; // 推荐艺术品数量

	private GradationScrollView lazyscrollview;
	private TextView detail_content;// 创作表述
	private MessageAdapter xqadapter;
	private CommentAdapter adapter;
	private LinearLayout userdetail_layout, userohter_layout, lazy_layout;// 艺术家
	private HorizontalListView hlv;

	private DetailHorizontalListViewAdapter mHorizontaladapter;
	/**
	 * Result of the last favourite or cart request; written on the background thread and then read
	 * by cases 4 and 5 of mHandler.
	 */
	MessageStatusData mStatus;
	/**
	 * Default display of the window, handed to StartDetailSelDialog.
	 */
	private Display display;

	RadioGroup group;
	RadioButton button01, button02;
	SharedPreferences sp;
	/**
	 * The loaded product, or null before a load succeeds, while a reload runs, or after the server
	 * answers "400"; the click handlers check it, so they do nothing while it is null.
	 */
	private StartMainDetailData mDetailList;
	/**
	 * Set from the "product_id" extra; it stays "" when the intent has no extras, and then no load
	 * is started.
	 */
	private String product_id = "";
	/**
	 * Logged-in uid, or null when nobody is logged in; each action re-reads it because the user
	 * may log in from another screen and come back.
	 */
	String customer_id = "";

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Holds bitmaps that MyImageGetter loads for images inside the description HTML; every one is
	 * recycled in onDestroy.
	 */
	private MemoryCache memoryCache;

	/**
	 * Handle of the swing animation played on the cart icon after an item is added.
	 */
	private YoYo.YoYoString rope;

	/**
	 * setContentView must run before init() so that findViewById finds the views. init() must run
	 * before the tab listener is set, because the listener uses myList and mDetailTv, which init()
	 * binds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		display = getWindowManager().getDefaultDisplay();
		// The ImageLoader is a process-wide singleton and needs a configuration before
		// displayImage can be used.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		setContentView(R.layout.startmaindetail);
		if (memoryCache == null) {
			memoryCache = new MemoryCache();
		}
		sp = getSharedPreferences("loginInfo", MODE_PRIVATE);
		// Null when no uid was ever stored; the detail request is then made with a null customer
		// id.
		customer_id = sp.getString("uid", null);
		init();
		group = (RadioGroup) findViewById(R.id.group);
		button01 = (RadioButton) findViewById(R.id.detail_zpdetails);
		button02 = (RadioButton) findViewById(R.id.detail_contentname);
		detail_content = (TextView) findViewById(R.id.detail_content);
		lazyscrollview = (GradationScrollView) findViewById(R.id.lazyscrollview);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The first tab shows only the description text and hides both the attribute list
				// and its placeholder.
				if (checkedId == button01.getId()) {
					button01.setBackgroundResource(R.drawable.ywart_shouye_slipe_icon);
					button02.setBackgroundResource(R.drawable.ywart_shouye_slipe_icon1);
					detail_content.setVisibility(View.VISIBLE);
					myList.setVisibility(View.GONE);
					mDetailTv.setVisibility(View.GONE);
				} else if (checkedId == button02.getId()) {
					button01.setBackgroundResource(R.drawable.ywart_shouye_slipe_icon1);
					button02.setBackgroundResource(R.drawable.ywart_shouye_slipe_icon);
					detail_content.setVisibility(View.GONE);
					// Shows the attribute list only when the detail supplied one, otherwise the
					// mDetailTv placeholder, which also stands until the detail has loaded.
					if (mDetailList != null && mDetailList.getDescriptionList() != null
							&& !mDetailList.getDescriptionList().equals("")) {
						myList.setVisibility(View.VISIBLE);
						mDetailTv.setVisibility(View.GONE);
					} else {
						myList.setVisibility(View.GONE);
						mDetailTv.setVisibility(View.VISIBLE);
					}
				}
			}

		});
		// A load starts only when extras are present; without a network, no request is made and a
		// toast is shown instead.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			product_id = bundle.getString("product_id");
			if (Common.isNetworkConnected(this)) {
				showProgressDialog("数据加载中...");
				new StartAsyncTask().execute("detail");
			} else {
				closeProgressDialog();
				Common.DisplayToast(this, "请检查网络", Toast.LENGTH_LONG);
			}
		}
		// Starts the page at the top; case 1 of mHandler repeats this after the content has been
		// filled.
		lazyscrollview.fullScroll(ScrollView.FOCUS_UP);
	}

	/**
	 * Binds the header, body and footer views and routes their clicks to onClick. The
	 * recommendation strip is given a height of half the screen width, e.g. 540 px on a 1080 px
	 * wide screen.
	 */
	private void init() {
		top_left_img = (ImageView) findViewById(R.id.top_image);
		top_right_img = (ImageView) findViewById(R.id.top_right_image);
		top_title = (TextView) findViewById(R.id.top_title);
		top_right_img.setImageResource(R.drawable.cart_img);
		top_left_img.setImageResource(R.drawable.left);
		top_title.setText("艺购");
		top_left_img.setOnClickListener(this);
		top_right_img.setOnClickListener(this);

		art_detail_layout = (LinearLayout) findViewById(R.id.art_detail_layout);
		detail_headimg = (CircleImageView) findViewById(R.id.detail_headimg);
		myList = (MyListView) findViewById(R.id.mylist);
		food_all_price = (TextView) findViewById(R.id.food_all_price);
		cart_add = (LinearLayout) findViewById(R.id.cart_add);
		cart_Settlement = (LinearLayout) findViewById(R.id.cart_Settlement);
		paytv = (TextView) findViewById(R.id.paytv);
		mDetailTv = (TextView) findViewById(R.id.detail_tv);

		detail_dlog = (ImageView) findViewById(R.id.detail_dlog);
		detail_collection = (ImageView) findViewById(R.id.detail_collection);
		detail_comment = (ImageView) findViewById(R.id.detail_comment);
		detail_share = (ImageView) findViewById(R.id.detail_share);
		detail_artname = (TextView) findViewById(R.id.detail_artname);
		detail_imgname = (TextView) findViewById(R.id.detail_imgname);
		detail_imgtime = (TextView) findViewById(R.id.detail_imgtime);
		detail_imgtype = (TextView) findViewById(R.id.detail_imgtype);
		detail_imgsize = (TextView) findViewById(R.id.detail_imgsize);
		userdetail_layout = (LinearLayout) findViewById(R.id.userdetail_layout);
		userohter_layout = (LinearLayout) findViewById(R.id.userohter_layout);
		lazy_layout = (LinearLayout) findViewById(R.id.lazy_layout);
		detail_pl = (TextView) findViewById(R.id.detail_pl);
		hlv = (HorizontalListView) findViewById(R.id.horizontallistview2);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) hlv.getLayoutParams();
		params.height = Const.screenWidth / 2;
		hlv.setLayoutParams(params);
		detail_pinlun_listview = (MyListView) findViewById(R.id.detail_pinlun_listview);
		detail_img = (ImageView) findViewById(R.id.detail_img);
		username_tj = (TextView) findViewById(R.id.username_tj);
		usersize_tj = (TextView) findViewById(R.id.usersize_tj);

		detail_dlog.setOnClickListener(this);
		detail_collection.setOnClickListener(this);
		detail_comment.setOnClickListener(this);
		detail_share.setOnClickListener(this);
		detail_pl.setOnClickListener(this);
		detail_img.setOnClickListener(this);
		cart_add.setOnClickListener(this);
		cart_Settlement.setOnClickListener(this);
		art_detail_layout.setOnClickListener(this);

		// Opens a new instance of this activity for the recommended product at the tapped
		// position; the strip's adapter is built from the same getLikes() list, so positions
		// match.
		hlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int postion, long id) {
				if (mDetailList != null && mDetailList.getLikes() != null) {
					Intent intent = new Intent(StartMainDetailsActivity.this,
							StartMainDetailsActivity.class);
					intent.putExtra("product_id", mDetailList.getLikes()
							.get(postion).getProduct_id());
					StartMainDetailsActivity.this.startActivity(intent);
				}
			}

		});
	}

	/**
	 * Dispatches every click by view id; each branch that uses the product first checks that
	 * mDetailList is loaded.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_image:
			finish();
			break;
		case R.id.top_right_image:
			// Re-read here so that a login made since onCreate is seen; without a uid the cart
			// page is replaced by the login page.
			customer_id = sp.getString("uid", null);
			if (customer_id != null && !customer_id.equals("")) {
				Intent intent = new Intent(StartMainDetailsActivity.this,
						ShoppingCartActivity.class);
				intent.putExtra("customer_id", customer_id);
				startActivity(intent);
			} else {
				Intent intentset = new Intent(StartMainDetailsActivity.this,
						LoginActivity_.class);
				startActivity(intentset);
			}
			break;
		// A net price of exactly "0" means "contact the seller" (the label case 1 gives paytv), so
		// the dialer opens with the configured telephone instead of an order.
		case R.id.cart_Settlement:
			customer_id = sp.getString("uid", null);
			if (customer_id != null && !customer_id.equals("")) {
				if (mDetailList != null
						&& mDetailList.getNet_price().toString().trim().equals("0")) {
					String phoneNumber = mDetailList.getConfig_telephone()
							.toString().trim();
					if (!phoneNumber.equals("") && phoneNumber != null) {
						Intent intent = new Intent(Intent.ACTION_DIAL,
								Uri.parse("tel:" + phoneNumber));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				} else {
					if (mDetailList != null && !mDetailList.getNet_price().equals("")) {
						// The net price must parse as a positive integer: "1200" gives 1200 and
						// allows buying, while "0" or a value that fails to parse, such as "12.5",
						// stays 0 and shows the "cannot buy directly" toast.
						int netpric = 0;
						try {
							netpric = Integer.parseInt(mDetailList.getNet_price());
						} catch (Exception e) {
						}
						if (netpric > 0) {
							if (optlist != null && optlist.size() > 0) {
								artSelect();
							} else {
								// With no options, the order opens only while the price text shown
								// in food_all_price contains no "售" character; otherwise the tap
								// does nothing.
								if (!food_all_price
										.getText()
										.toString()
										.contains("售")) {
									Const.SHOPCART = 0;
									Intent intent = new Intent(
											StartMainDetailsActivity.this,
											OrderActivity.class);
									intent.putExtra("product_id",
											mDetailList.getProduct_id());
									intent.putExtra("customer_id", customer_id);
									startActivity(intent);
								}
							}
						}else{
							Common.DisplayToast(StartMainDetailsActivity.this,
									"该商品不能直接购买", Toast.LENGTH_LONG);
						}
					}
				}
			} else {
				Intent intentset = new Intent(StartMainDetailsActivity.this,
						LoginActivity_.class);
				startActivity(intentset);
			}
			break;
		// Same price rule as buying: a positive integer net price is needed, an empty one does
		// nothing, and products with options go through the dialog before the "cartadd" request.
		case R.id.cart_add:
			customer_id = sp.getString("uid", null);
			if (customer_id != null && !customer_id.equals("")) {
				if (Common.isNetworkConnected(this)) {
					if (mDetailList != null && !mDetailList.getNet_price().equals("")) {
						int netpric = 0;
						try {
							netpric = Integer.parseInt(mDetailList.getNet_price());
						} catch (Exception e) {
						}
						if (netpric > 0) {
							if (optlist != null && optlist.size() > 0) {
								artSelect();
							} else {
								new StartAsyncTask().execute("cartadd");
							}
						}else{
							Common.DisplayToast(StartMainDetailsActivity.this,
									"该商品不能加入购物车", Toast.LENGTH_LONG);
						}
					}
				} else {
					Common.DisplayToast(StartMainDetailsActivity.this, "请检查网络", Toast.LENGTH_LONG);
				}
			} else {
				Intent intentset = new Intent(StartMainDetailsActivity.this,
						LoginActivity_.class);
				startActivity(intentset);
			}
			break;
		// Opens the full image viewer with the product image URL and name.
		case R.id.detail_img:
			if (mDetailList == null)
				break;
			Intent intent = new Intent(StartMainDetailsActivity.this,
					StartDetailMoveImgActivity.class);
			intent.putExtra("img", mDetailList.getUrl());
			intent.putExtra("name", mDetailList.getName());
			startActivity(intent);
			break;
		// Const.TAB_STATUS_HD is set to 1 for the picture wall and is reset to 0 in onDestroy.
		case R.id.detail_dlog:
			if (mDetailList == null)
				break;
			Intent it = new Intent(StartMainDetailsActivity.this,
					PictureWallActivity.class);
			it.putExtra("product_id", mDetailList.getProduct_id());
			Const.TAB_STATUS_HD = 1;
			startActivity(it);
			break;
		// An is_wishlist of "1" means the product is already a favourite, so no request is sent;
		// otherwise an "add" task runs behind a progress dialog.
		case R.id.detail_collection:
			customer_id = sp.getString("uid", null);
			if (customer_id != null && !customer_id.equals("")) {
				if (mDetailList != null) {
					if (mDetailList.getIs_wishlist().equals("1")) {
						Common.DisplayToast(StartMainDetailsActivity.this,
								"您已收藏过", Toast.LENGTH_LONG);
					} else {
						if (Common.isNetworkConnected(this)) {
							showProgressDialog("加载中...");
							new StartAsyncTask().execute("add");
						} else {
							Common.DisplayToast(StartMainDetailsActivity.this,
									"请检查网络", Toast.LENGTH_LONG);
						}
					}
				}

			} else {
				Intent intentset = new Intent(StartMainDetailsActivity.this,
						LoginActivity_.class);
				startActivity(intentset);
			}
			break;
		// The review page needs both a uid and a product id; if either is missing, the login page
		// opens instead.
		case R.id.detail_comment:
			customer_id = sp.getString("uid", null);
			if (mDetailList != null && !mDetailList.equals("")) {
				if (customer_id != null && !customer_id.equals("")
						&& mDetailList.getProduct_id() != null
						&& !mDetailList.getProduct_id().equals("")) {
					Intent intent2 = new Intent(
							StartMainDetailsActivity.this,
							ReviewAddActivity.class);
					intent2.putExtra("id", mDetailList.getProduct_id());
					intent2.putExtra("uid", customer_id);
					startActivity(intent2);
				} else {
					Intent intentset = new Intent(StartMainDetailsActivity.this,
							LoginActivity_.class);
					startActivity(intentset);
				}
			}
			break;
		// The share text is the product name followed by the app name tag. The link is built from
		// the product_id field taken from the intent, not from the loaded detail.
		case R.id.detail_share:
			if (mDetailList != null) {
				ShareSDK.initSDK(this);
				String content = mDetailList.getName() + "\n来自#"
						+ getString(R.string.app_name) + "Android客户端#";
				String urlpath = "http://www.shop.example/index.php?route=product/product&product_id="
						+ product_id;
				showShare_film(false, null, content, mDetailList.getUrl(),
						urlpath, null);
			}
			break;
		// Opens the artist's page in WebManjActivity by appending the manufacturer id to the page
		// address; it needs a uid and a non-empty manufacturer id, otherwise the login page opens.
		case R.id.art_detail_layout:
			customer_id = sp.getString("uid", null);
			if (mDetailList != null && !mDetailList.equals("")) {
				if (customer_id != null && !customer_id.equals("")
						&& mDetailList.getManufacturer_id() != null
						&& !mDetailList.getManufacturer_id().equals("")) {
					Intent intent3 = new Intent(
							StartMainDetailsActivity.this,
							WebManjActivity.class);
					intent3.putExtra(
							"wapUrl",
							"http://www.shop.example/index.php?route=mobile/manufacturer/info"
									+ "&manufacturer_id="
									+ mDetailList.getManufacturer_id());
					intent3.putExtra("wapTitle", "艺术家");
					startActivity(intent3);
				} else {
					Intent intentset = new Intent(StartMainDetailsActivity.this,
							LoginActivity_.class);
					startActivity(intentset);
				}
			}
			break;
		// The text link behaves the same as the comment icon: with a uid and a product id it opens
		// ReviewAddActivity, and otherwise the login page.
		case R.id.detail_pl:
			customer_id = sp.getString("uid", null);
			if (mDetailList != null && !mDetailList.equals("")) {
				if (customer_id != null && !customer_id.equals("")
						&& mDetailList.getProduct_id() != null
						&& !mDetailList.getProduct_id().equals("")) {
					Intent intent4 = new Intent(
							StartMainDetailsActivity.this,
							ReviewAddActivity.class);
					intent4.putExtra("id", mDetailList.getProduct_id());
					intent4.putExtra("uid", customer_id);
					startActivity(intent4);
				} else {
					Intent intentset = new Intent(StartMainDetailsActivity.this,
							LoginActivity_.class);
					startActivity(intentset);
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Builds a new option dialog on each call. Both confirm actions require selchild to hold at
	 * least as many picks as optlist has groups: with 2 groups and 1 pick the "请选择条件" toast is
	 * shown and the dialog stays open. The callers call this only while optlist is non-empty.
	 */
	void artSelect() {
		if (optlist != null) {
			MyDialog = new StartDetailSelDialog(StartMainDetailsActivity.this,display, optlist,mDetailList, imageLoader, options) {
				@Override
				public void doConfirmUp() {
					int size = optlist.size();
					if (selchild != null) {
						if (selchild.size() < size) {
							Common.DisplayToast(StartMainDetailsActivity.this,
									"请选择条件!", Toast.LENGTH_LONG);
						} else {
							dismiss();
							seloptchild = selchild;
							// Add to cart: the chosen options are copied into seloptchild before
							// the task runs, because doInBackground sends that field.
							new StartAsyncTask().execute("cartadd");
						}
					}
				};

				@Override
				public void doBuyli() {
					int size = optlist.size();
					if (selchild != null) {
						if (selchild.size() < size) {
							Common.DisplayToast(StartMainDetailsActivity.this,
									"请选择条件!", Toast.LENGTH_LONG);
						} else {
							dismiss();
							seloptchild = selchild;
							Intent intent = new Intent(StartMainDetailsActivity.this, OrderActivity.class);
							intent.putExtra("product_id",mDetailList.getProduct_id());
							intent.putExtra("customer_id", customer_id);
							intent.putExtra("seloptmap", seloptchild);
							startActivity(intent);
						}
					}
				}
			};
		}
		MyDialog.show();
	}

	/**
	 * ShareSDK is stopped to pair with the initSDK call made when sharing.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);

		// Each entry is removed through the iterator before its bitmap is recycled, so the map
		// never holds a recycled bitmap; clear() then empties whatever remains.
		Iterator<Map.Entry<String, Bitmap>> itercontext = memoryCache.cache
				.entrySet().iterator();
		while (itercontext.hasNext()) {
			Map.Entry<String, Bitmap> entry = itercontext.next();
			Bitmap bitmap = entry.getValue();
			itercontext.remove();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		memoryCache.clear();

		Const.TAB_STATUS_HD = 0;
		// Clearing the disk cache as well means the images are downloaded again the next time any
		// screen shows them.
		if (imageLoader != null) {
			// 清除内存中的图片缓存
			imageLoader.clearMemoryCache();
			// 清除文件中的图片缓存
			imageLoader.clearDiscCache();
		}
	}

	/**
	 * 描述:说明信息adapter
	 * 
	 */
	public class MessageAdapter extends CommonAdapter<DetailDescription> {

		public MessageAdapter(Context context, List<DetailDescription> datas,
				int layoutId) {
			super(context, datas, layoutId);
		}

		/**
		 * Fills one attribute row: the name gets a trailing colon and the value is shown beside
		 * it.
		 */
		@Override
		public void convert(ViewHolders holder, final DetailDescription t) {
			TextView name = (TextView) holder
					.getView(R.id.description_name);
			TextView value = (TextView) holder.getView(R.id.description_vals);
			name.setText(t.getName() + ":");
			value.setText(t.getVal());
		}
	}

	/**
	 * 描述:评论的adapter
	 * 
	 */
	public class CommentAdapter extends CommonAdapter<CommentData> {

		public CommentAdapter(Context context, List<CommentData> datas,
				int layoutId) {
			super(context, datas, layoutId);
		}

		/**
		 * The avatar is requested only when outsrc is non-null, not the text "null" and not empty;
		 * otherwise no image load is started for the row.
		 */
		@Override
		public void convert(ViewHolders holder, final CommentData t) {
			ImageView headimg = (ImageView) holder.getView(R.id.headimg);
			TextView username = (TextView) holder.getView(R.id.username);
			TextView time = (TextView) holder.getView(R.id.time);
			TextView content = (TextView) holder.getView(R.id.content);
			username.setText(t.getAuthor());
			time.setText(t.getDate_added());
			content.setText(t.getText());
			if (t.getOutsrc() != null && !t.getOutsrc().equals("null")
					&& !t.getOutsrc().equals("")) {
				imageLoader.displayImage(t.getOutsrc(), headimg, options);
			}
		}
	}

	/**
	 * @Description: 加载详情、收藏、加入购物车
	 */
	class StartAsyncTask extends AsyncTask<String, String, String> {
		/**
		 * params[0] selects the request: "detail" loads the product, "add" adds it to favourites
		 * and "cartadd" adds it to the cart with seloptchild. The returned status string is mapped
		 * by onPostExecute, and any other command returns "".
		 */
		@Override
		protected String doInBackground(String... params) {
			String res = "";
			if (params[0].equals("detail")) {
				// Null while loading, as the buttons take a non-null detail for a loaded one.
				mDetailList = null;
				// Runs on the background thread and writes the shared field directly; mHandler
				// reads it again from msg.obj.
				mDetailList = JsonProcessHelper.jsonProcess_getProductIndex(
						product_id, customer_id);
				if (mDetailList != null) {
					res = "state_success";
				} else {
					res = "state_error";
				}
			} else if (params[0].equals("add")) {
				// The new object is replaced right away by the parsed response; only a null
				// response counts as an error.
				mStatus = new MessageStatusData();
				mStatus = JsonProcessHelper.jsonProcess_getCollectionAdd(
						customer_id, mDetailList.getProduct_id());
				if (mStatus != null && !mStatus.equals("")) {
					res = "state_success1";
				} else {
					res = "state_error";
				}

			} else if (params[0].equals("cartadd")) {
				// Re-read because the user may have logged out between the tap and the task;
				// without a uid the login page opens and no cart request is sent.
				customer_id = sp.getString("uid", null);
				if (customer_id != null && !customer_id.equals("")) {
					mStatus = new MessageStatusData();
					mStatus = JsonProcessHelper.jsonProcess_getCartAdd(
							customer_id, mDetailList.getProduct_id(),
							seloptchild);
				} else {
					Intent intentset = new Intent(StartMainDetailsActivity.this,
							LoginActivity_.class);
					startActivity(intentset);
				}
				if (mStatus != null && !mStatus.equals("")) {
					res = "state_cartadd_success";
				} else {
					res = "state_error";
				}
			}
			return res;
		}

		/**
		 * Runs on the main thread and maps each status to a handler code: 1 for the detail, 5 for
		 * the favourite, 4 for the cart and 2 for any error. An empty result sends no message.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result.equals("state_success")) {
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = mDetailList;
				mHandler.sendMessage(msg);
			} else if (result.equals("state_success1")) {
				Message msg = Message.obtain();
				msg.what = 5;
				msg.obj = mStatus;
				mHandler.sendMessage(msg);
			} else if (result.equals("state_cartadd_success")) {
				Message msg = Message.obtain();
				msg.what = 4;
				msg.obj = mStatus;
				mHandler.sendMessage(msg);
			} else if (result.equals("state_error")) {
				Message msg = Message.obtain();
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * 刷新ui
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// A status of "200" fills the page. A status of "400" shows the server message and
			// clears mDetailList, so the product actions stay inactive.
			case 1:
				closeProgressDialog();
				mDetailList = new StartMainDetailData();
				mDetailList = (StartMainDetailData) msg.obj;
				if (mDetailList != null && !mDetailList.equals("")
						&& mDetailList.getStatus().equals("200")) {
					if (mDetailList.getManufacturer() != null
							&& !mDetailList.getManufacturer().equals("null")) {
						detail_artname.setText(mDetailList.getManufacturer());
					} else {
						detail_artname.setText("");
					}
					detail_imgname.setText(mDetailList.getName());
					detail_imgtime.setText("创作于" + mDetailList.getYear());
					detail_imgtype.setText(mDetailList.getMaterial());
					detail_imgsize.setText(mDetailList.getSize());
					top_title.setText(mDetailList.getName());
					// An is_yc of "0" hides the artist blocks and the picture wall icon and adds
					// 150 px of bottom padding; "1" shows them again with no padding.
					if (mDetailList.getIs_yc().equals("0")) {
						userdetail_layout.setVisibility(View.GONE);
						userohter_layout.setVisibility(View.GONE);
						detail_dlog.setVisibility(View.INVISIBLE);
						lazy_layout.setPadding(0, 0, 0, 150);
					} else if (mDetailList.getIs_yc().equals("1")) {
						userdetail_layout.setVisibility(View.VISIBLE);
						userohter_layout.setVisibility(View.VISIBLE);
						detail_dlog.setVisibility(View.VISIBLE);
						lazy_layout.setPadding(0, 0, 0, 0);
					}
					if (mDetailList.getIs_wishlist().equals("0")) {
						detail_collection
								.setImageResource(R.drawable.ywart_like);
					} else if (mDetailList.getIs_wishlist().equals("1")) {
						detail_collection
								.setImageResource(R.drawable.ywart_like1);
					}
					// The image fills the screen width and keeps the aspect ratio of the reported
					// size: width 800 and height 600 on a 1080 px screen give 1080 * 600 / 800 =
					// 810 px. The multiplication is done before the integer division, so precision
					// is kept.
					if (mDetailList.getUrl() != null
							&& !mDetailList.getUrl().equals("")) {
						LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) detail_img
								.getLayoutParams();
						params1.width = Const.screenWidth;
						params1.height = Const.screenWidth
								* (Integer.parseInt(mDetailList.getHeight()))
								/ (Integer.parseInt(mDetailList.getWidth()));
						detail_img.setLayoutParams(params1);
						imageLoader.displayImage(mDetailList.getUrl(),
								detail_img, options);
					} else {
						detail_img.setVisibility(View.GONE);
					}
					if (mDetailList.getManufacturer_image() != null
							&& !mDetailList.getManufacturer_image().equals(
									"null")
							&& !mDetailList.getManufacturer_image().equals("")) {
						imageLoader.displayImage(
								mDetailList.getManufacturer_image(),
								detail_headimg, options);
					}
					food_all_price.setText(mDetailList.getPrice());
					// The button label follows the same rule as the buy branch: a net price of "0"
					// shows the contact label.
					if (mDetailList.getNet_price().toString().trim()
							.equals("0")) {
						paytv.setText("联系商家");
					} else {
						paytv.setText("立即购买");
					}
					if (mDetailList.getManufacturer() != null
							&& !mDetailList.getManufacturer().equals("null")) {
						username_tj.setText(mDetailList.getManufacturer());
					} else {
						username_tj.setText("");
					}
					usersize_tj.setText("(" + mDetailList.getLikes().size()
							+ "件作品" + ")");
					if (mDetailList.getDescription() != null
							&& !mDetailList.getDescription().equals("")) {
						detail_content.setVisibility(View.VISIBLE);
						// Description HTML without image file names has line breaks, tabs and p
						// tags removed. HTML with images and http or https links keeps only its
						// img tags, so Html.fromHtml renders just the pictures, which
						// MyImageGetter loads into detail_content through memoryCache.
						String html = mDetailList.getDescription();
						if (!html.contains(".jpg") && !html.contains(".png")
								&& !html.contains("jpeg")
								&& !html.contains(".gif")) {
							// 去除换行符、制表符
							html = html.replaceAll("\r", "")
									.replaceAll("\n", "").replaceAll("\t", "")
									.replaceAll("</?[p|P][^>]*>", ""); // 去除p标签
						} else if (html.contains("http://")
								|| html.contains("https://")) {// 有图片有连接的情况
							String regexstr = "<(?!img).*?>";
							html = html.replaceAll(regexstr, ""); // 去除非图片标签
						}
						Spanned spanned = Html.fromHtml(html, new MyImageGetter(
								StartMainDetailsActivity.this, detail_content,
								memoryCache), null);
						detail_content.setText(spanned);
					} else {
						detail_content.setText("暂无数据");
						detail_content.setTextSize(18);
					}
					// A new adapter is set on each load, so a reload replaces the rows rather than
					// adding to them.
					if (mDetailList.getDescriptionList() != null
							&& !mDetailList.getDescriptionList().equals("")) {
						xqadapter = new MessageAdapter(
								StartMainDetailsActivity.this,
								mDetailList.getDescriptionList(),
								R.layout.startdetal_description_item);
						myList.setAdapter(xqadapter);
					}
					if (mDetailList.getmCommentList() != null
							&& !mDetailList.getmCommentList().equals("")) {
						adapter = new CommentAdapter(
								StartMainDetailsActivity.this,
								mDetailList.getmCommentList(),
								R.layout.commentlist);
						detail_pinlun_listview.setAdapter(adapter);
					}
					if (mDetailList.getLikes() != null
							&& !mDetailList.getLikes().equals("")) {
						mHorizontaladapter = new DetailHorizontalListViewAdapter(
								StartMainDetailsActivity.this,
								mDetailList.getLikes(),
								R.layout.detail_horizontal_img, imageLoader,
								options);
						mHorizontaladapter.notifyDataSetChanged();
						hlv.setAdapter(mHorizontaladapter);
					}
					// Set last, so the buy and cart branches see the options only after the whole
					// page has been filled.
					optlist = mDetailList.getOptionlist();
				} else if (mDetailList.getStatus().equals("400")) {
					Toast.makeText(StartMainDetailsActivity.this,
							mDetailList.getMsg(), 500).show();
					// No product was loaded, so the buttons that need one do nothing.
					mDetailList = null;
				}
				// Scrolls back to the top once the content has changed the page height.
				lazyscrollview.fullScroll(ScrollView.FOCUS_UP);
				break;

			// Any failed request ends here: the progress dialog is closed and a generic error
			// toast is shown.
			case 2:
				closeProgressDialog();
				Common.DisplayToast(StartMainDetailsActivity.this, "数据发生错误", Toast.LENGTH_LONG);
				break;
			// Cart result: the server message is always shown as a toast, and the cart icon swings
			// only on status "200".
			case 4:
				closeProgressDialog();
				mStatus = new MessageStatusData();
				mStatus = (MessageStatusData) msg.obj;
				Common.DisplayToast(StartMainDetailsActivity.this,
						mStatus.getMsg(), Toast.LENGTH_LONG);
				if (mStatus.getStatus() != null
						&& mStatus.getStatus().equals("200")) {
					rope = YoYo.with(Techniques.Swing)
							.duration(1000).playOn(top_right_img);
				}
				break;
			// Favourite result: the server message is shown, and the icon switches to the filled
			// state only on status "200".
			case 5:
				closeProgressDialog();
				mStatus = new MessageStatusData();
				mStatus = (MessageStatusData) msg.obj;
				Common.DisplayToast(StartMainDetailsActivity.this,
						mStatus.getMsg(), Toast.LENGTH_LONG);
				if (mStatus.getStatus() != null
						&& mStatus.getStatus().equals("200")) {
					detail_collection.setImageResource(R.drawable.ywart_like1);
				}
				break;
			default:
				break;
			}
		}
	};
}
