/*
 * Shows the signed-in user's orders as a paged, pull-to-refresh list. initArrays and getNewString
 * fetch pages on background threads. Each posts either the list or the string "emp" to a Handler,
 * which updates orderLists and the PullDownView. The first page's first order supplies the page
 * size through getLimit into pagenum. A page shorter than pagenum is reported to the view as the
 * end of the data. refs tracks the last page fetched: refresh resets it to 1, and load-more raises
 * it. refs, pagenum, initList and sp are written on worker threads and read in handlers on the
 * main thread. Each order row nests a ProdtAdapter of its products, and tapping an order or
 * product opens MyOrderActivity with the order id.
 */
package com.drabenix.android;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drabenix.android.common.Common;
import com.drabenix.android.data.ShoppingCartData;
import com.drabenix.android.data.UserOrder;
import com.drabenix.android.frame.JsonProcessHelper;
import com.drabenix.android.view.MyListView;
import com.drabenix.android.view.PullDownView;
import com.drabenix.android.view.ScrollOverListView;

import java.util.ArrayList;

/**
 * 我的订单
 * 
 */
public class MyOrdChildFragment extends FragmentActivity{
	private LayoutInflater inflater;
	Dialog dialog;
	private ImageLoader mImageLoader;
	private ImageView top_image, img_right;
	private TextView top_title;
	private DisplayImageOptions options;
	private PullDownView pullDownView;
	private ScrollOverListView listView;
	/**
	 * Result of the most recent fetch, null until one succeeds. getinitArray's failure branch uses
	 * it to choose between a toast and ending load-more.
	 */
	private ArrayList<UserOrder> initList = null;
	/**
	 * Static, so the list outlives this activity and is shared by every instance. ThreadAdapter
	 * reads this field, not a per-instance copy.
	 */
	public static ArrayList<UserOrder> orderLists;
	public ThreadAdapter threadAdapter;
	private LinearLayout nolay;
	/**
	 * Number of the last page fetched. Load-more requests refs+1 and rolls back on failure, so a
	 * retry asks for the same page.
	 */
	private int refs = 1;
	/**
	 * Page size taken from the first order's getLimit, and 0 until the first load succeeds.
	 */
	private int pagenum=0;// 判断加载数据是否完毕
	private SharedPreferences sp;// 获取登录用户的信息

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_order_state);
		inflater = LayoutInflater.from(this);
		mImageLoader = ImageLoader.getInstance();
		// One shared placeholder for loading, empty URI and failure. Images are cached in memory
		// and on disc, and RGB_565 halves bitmap memory compared with ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.xyzd)
				.showImageForEmptyUri(R.drawable.xyzd)
				.showImageOnFail(R.drawable.xyzd).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		top_image = (ImageView) findViewById(R.id.top_image);
		top_title = (TextView) findViewById(R.id.top_title);
		img_right = (ImageView) findViewById(R.id.img_right);
		img_right.setVisibility(View.GONE);
		top_title.setText("我的订单");
		top_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//底部上拉刷新
		pullDownView = (PullDownView) findViewById(R.id.pulldownview);
		pullDownView.enableAutoFetchMore(true, 0);// 开启自动加载
		listView = pullDownView.getListView();
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		nolay = (LinearLayout) findViewById(R.id.nolay);
		threadAdapter = new ThreadAdapter();
		listView.setAdapter(threadAdapter);
		// Starts the first load. The views and adapter above must already exist because its
		// handler touches them.
		getinitArray();
		pullDownView
		.setOnPullDownListener(new PullDownView.OnPullDownListener() {

			@Override
			public void onRefresh() {
				initArrays(new Handler() {
					public void handleMessage(Message msg) {
						// msg.obj is either a list or "emp". A list's toString looks like "[...]",
						// so only the failure marker matches.
						if (!"emp".equals(msg.obj.toString())) {
							// Refresh replays page 1, so paging restarts and the next load-more
							// asks for page 2.
							refs = 1;
							orderLists = (ArrayList<UserOrder>) msg.obj;
							threadAdapter.notifyDataSetChanged();
						} else {
							Common.DisplayToast(MyOrdChildFragment.this,
									"通信失败,请检查网络!", Toast.LENGTH_LONG);
						}
						pullDownView.notifyDidRefresh(true);
						// A short page is treated as the last one. For example, with pagenum 10
						// and 7 orders, true is passed.
						if (orderLists != null
								&& orderLists.size() < pagenum) {
							pullDownView.notifyDidLoadMore(true);
						} else {
							pullDownView.notifyDidLoadMore(false);
						}
					}
				});
			}

			@Override
			public void onLoadMore() {
				getNewString(new Handler() {
					@Override
					public void handleMessage(Message message) {
						if (!"emp".equals(message.obj.toString())) {
							ArrayList<UserOrder> moreLists = (ArrayList<UserOrder>) message.obj;
							int size = moreLists.size();
							for (int i = 0; i < size; i++) {
								// New orders are appended to the shared list, so existing rows
								// keep their positions.
								orderLists.add(moreLists.get(i));
							}
							threadAdapter.notifyDataSetChanged();
							// Compares the size of the new page, not the total. With pagenum 10
							// and 4 new orders, loading is marked finished.
							if (moreLists != null
									&& moreLists.size() < pagenum) {
								pullDownView.notifyDidLoadMore(true);
							} else {
								pullDownView.notifyDidLoadMore(false);
							}
						} else {
							Common.DisplayToast(MyOrdChildFragment.this,
									"通信失败,请检查网络!", Toast.LENGTH_LONG);
							pullDownView.notifyDidLoadMore(false);
						}

					}
				});
			}
		});
	}

	public class ThreadAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reports zero rows before the first successful load, while orderLists is still null.
			return orderLists == null ? 0 : orderLists.size();
		}

		@Override
		public Object getItem(int position) {

			// Returns the position itself, not the order. Callers read orderLists directly.
			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater
						.inflate(R.layout.fragment_orderlist_item, null);
				holder.ordernum = (TextView) convertView
						.findViewById(R.id.ordernum);
				holder.orderdate = (TextView) convertView
						.findViewById(R.id.orderdate);
				holder.totalnum = (TextView) convertView
						.findViewById(R.id.totalnum);
				holder.totalprice = (TextView) convertView
						.findViewById(R.id.totalprice);
				holder.order_child = (MyListView) convertView
						.findViewById(R.id.order_child);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Guards the index in case the adapter is asked for a row before the list grows.
			if (orderLists.size() > position) {
				holder.ordernum.setText("订单号:"
						+ orderLists.get(position).getOrder_id());
				
				holder.orderdate.setText(orderLists.get(position).getStatus());
				holder.totalnum.setText("共"
						+ orderLists.get(position).getCount() + "件商品");
				holder.totalprice.setText(orderLists.get(position).getTotal());
				// A new ProdtAdapter is built on every bind, because a recycled row may show a
				// different order.
				holder.order_child.setAdapter(new ProdtAdapter(orderLists.get(position).getProducts(),orderLists.get(position).getOrder_id()));
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(MyOrdChildFragment.this,
							MyOrderActivity.class);
					// Reads the order when tapped, not when the row was bound.
					intent.putExtra("ordid", orderLists.get(position).getOrder_id());
					startActivity(intent);
				}
			});

			return convertView;
		}
	}
	public class ProdtAdapter extends BaseAdapter {
		private ArrayList<ShoppingCartData> products;
		/**
		 * Kept so a tap on any product row opens its parent order rather than the product.
		 */
		private String orderid="";
		public ProdtAdapter(ArrayList<ShoppingCartData> products,String orderid) {
			this.products = products;
			this.orderid=orderid;
		}

		@Override
		public int getCount() {
			return (products == null) ? 0 : products.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolderPro holder;
			if (convertView == null) {
				holder = new ViewHolderPro();
				convertView = inflater
						.inflate(R.layout.fragment_orderlist_itemchild, null);
				holder.zoneimg = (ImageView) convertView
						.findViewById(R.id.zoneimg);
				holder.goodsnum = (TextView) convertView
						.findViewById(R.id.goodsnum);
				holder.author = (TextView) convertView
						.findViewById(R.id.author);
				holder.yearid = (TextView) convertView
						.findViewById(R.id.yearid);
				holder.material = (TextView) convertView
						.findViewById(R.id.material);
				holder.size = (TextView) convertView
						.findViewById(R.id.size);
				holder.price = (TextView) convertView
						.findViewById(R.id.price);
				holder.number = (TextView) convertView
						.findViewById(R.id.number);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderPro) convertView.getTag();
			}
			// Same bounds guard as in ThreadAdapter, applied to this order's own product list.
			if (products.size() > position) {
				if (mImageLoader != null) {
					mImageLoader.displayImage(
							products.get(position).getImage(), holder.zoneimg,
							options);
				}
				holder.goodsnum.setText(products.get(position).getName());
				holder.author.setText(products.get(position).getManufacturer());
				holder.yearid.setText("创作于"+products.get(position).getYear());
				holder.material.setText(products.get(position).getMaterial());
				holder.size.setText(products.get(position).getSize());
				holder.price.setText(products.get(position).getTotal());
				holder.number.setText("X"+products.get(position).getQuantity());
			}
			
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(MyOrdChildFragment.this,
							MyOrderActivity.class);
					intent.putExtra("ordid", orderid);
					startActivity(intent);
				}
			});

			return convertView;
		}

	}

	static class ViewHolderPro {
		private ImageView zoneimg;
		private TextView goodsnum, author, yearid, material, size, price,number;
	}

	static class ViewHolder {
		private TextView ordernum, orderdate, totalnum, totalprice;
		private MyListView order_child;
	}

	// 从服务器取数据
	public void getinitArray() {
		initArrays(new Handler() {
			public void handleMessage(Message msg) {
				if (!"emp".equals(msg.obj.toString())) {
					orderLists = (ArrayList<UserOrder>) msg.obj;
					threadAdapter.notifyDataSetChanged();
					pullDownView.notifyDidDataLoad(false);
					// An empty first page shows the nolay placeholder instead of the list.
					if (orderLists.size() > 0) {
						nolay.setVisibility(View.GONE);
						pullDownView.setVisibility(View.VISIBLE);
						// The page size comes from the first order's "limit" field. For example,
						// "10" makes later pages count as finished when they hold fewer than 10
						// orders.
						pagenum = Integer.parseInt(orderLists.get(0)
								.getLimit());
						if (orderLists.size() < pagenum) {// 判定加载是否结束
							pullDownView.notifyDidLoadMore(true);
						}
					} else {
						nolay.setVisibility(View.VISIBLE);
						pullDownView.setVisibility(View.GONE);
					}
				} else {
					// On a failed first load both the list and the empty placeholder are hidden.
					nolay.setVisibility(View.GONE);
					pullDownView.setVisibility(View.GONE);
					pullDownView.notifyDidDataLoad(false);
					// A null initList means no fetch has ever succeeded, so the network toast is
					// shown. Otherwise load-more is just marked finished.
					if (initList == null) {
						Common.DisplayToast(MyOrdChildFragment.this,
								"通信失败,请检查网络!", Toast.LENGTH_LONG);
					} else {
						pullDownView.notifyDidLoadMore(true);
					}
				}
			}
		});
	}

	// 底部请求方法
	private void getNewString(final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Waits two seconds on the worker thread before requesting the next page.
					Thread.sleep(2000);
					// Advanced before the request. For example, after page 2 this asks for "3",
					// and on failure it returns to 2.
					refs = refs + 1;
					// Re-read on each load-more, which needs orderLists to hold at least one
					// order.
					pagenum = Integer.parseInt(orderLists.get(0)
							.getLimit());
					sp = getSharedPreferences("loginInfo", MODE_PRIVATE);
					// 取得用户的UID,从文件中取数据
					String uid = sp.getString("uid", "");
					initList = JsonProcessHelper.jsonProcess_getordlist(
							uid, refs + "");
					if (initList != null) {
						handler.obtainMessage(0, initList).sendToTarget();
					} else {
						refs = refs - 1;
						handler.obtainMessage(0, "emp").sendToTarget();
					}

				} catch (Exception e) {
					Thread.interrupted();
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void initArrays(final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					sp = getSharedPreferences("loginInfo", MODE_PRIVATE);
					// 取得用户的UID,从文件中取数据
					String uid = sp.getString("uid", "");

					// Always fetches page "1". Both the first load and pull-down refresh use this.
					initList = JsonProcessHelper.jsonProcess_getordlist(
							uid, "1");
					if (initList != null) {
						handler.obtainMessage(0, initList).sendToTarget();
					} else {
						handler.obtainMessage(0, "emp").sendToTarget();
					}
				} catch (Exception e) {
					Thread.interrupted();
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// ImageLoader is a shared singleton, so this clears cached images for every screen that
		// uses it, not just this one.
		if (mImageLoader != null) {
			mImageLoader.clearMemoryCache();
			mImageLoader.clearDiscCache();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	void closeDialog() {
		// Dismisses only a dialog that exists and is showing, so calling it again does nothing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

}
