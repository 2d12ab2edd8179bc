/*
 * Shows the signed-in user's saved items in a pull-to-refresh list, where each item can be opened
 * or deleted. StartAsyncTask runs one of two jobs in the background. A "cart" job loads the list
 * for the uid stored in the "loginInfo" preferences. A "del" job deletes one product id. Each task
 * posts its result as a Message to mHandler on the main thread, which fills the adapter or removes
 * deleted rows. The fields mCartList, adapter and uid are shared across these paths, so a delete
 * depends on an earlier load having set all three.
 */
package com.drabenix.android.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.drabenix.android.BaseActivity;
import com.drabenix.android.R;
import com.drabenix.android.adapter.CommonAdapter;
import com.drabenix.android.adapter.ViewHolders;
import com.drabenix.android.common.Common;
import com.drabenix.android.data.MessageStatusData;
import com.drabenix.android.data.ShoppingCartData;
import com.drabenix.android.frame.JsonProcessHelper;
import com.drabenix.android.view.MyListView;

import java.util.ArrayList;

/**
 * 收藏管理类
 */
public class CollectionActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

	/**
	 * Preferences file "loginInfo"; each "cart" task reads its "uid" key in the background.
	 */
	private SharedPreferences sp;
	private TextView top_title;
	private ImageView top_left_img, top_right_img;
	MyListView collection_listview;
	CollectionListAdapter adapter;
	ArrayList<ShoppingCartData> mCartList;
	/**
	 * Written by each "cart" task and sent as-is by later "del" tasks.
	 */
	String uid = "";
	MessageStatusData mStatus;
	private SwipeRefreshLayout mRefreshLayout;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	public static DisplayImageOptions options1;

	private TextView nulltv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets up the singleton loader with default configuration before any adapter calls
		// displayImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this)); // 初始化图片加载器
		setContentView(R.layout.collectionlist);
		sp = getSharedPreferences("loginInfo", Activity.MODE_PRIVATE);
		// Must follow the assignment of sp, because init01 may start a task that reads sp.
		init01();

	}

	/**
	 * 初始化显示
	 */
	private void init01() {
		nulltv = (TextView) findViewById(R.id.nulltv);
		mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srlayout);
		mRefreshLayout.setColorSchemeResources(
				R.color.orange,
				R.color.green1,
				R.color.blue1);
		mRefreshLayout.setOnRefreshListener(this);
		top_left_img = (ImageView) findViewById(R.id.top_image);
		top_right_img = (ImageView) findViewById(R.id.top_right_image);
		top_title = (TextView) findViewById(R.id.top_title);
		top_right_img.setImageResource(R.drawable.cart_img);
		top_left_img.setImageResource(R.drawable.left);
		top_title.setText("收藏管理");
		top_left_img.setOnClickListener(this);
		top_right_img.setVisibility(View.GONE);
		collection_listview = (MyListView) findViewById(R.id.collection_listview);

		// 请求收藏数据信息
		if (Common.isNetworkConnected(CollectionActivity.this)) {
			// The dialog stays up until mHandler handles case 1 or case 2.
			CollectionActivity.this.showProgressDialog("数据加载中...");
			StartAsyncTask mStartAsyncTask = new StartAsyncTask();
			mStartAsyncTask.execute("cart");
		} else {
			CollectionActivity.this.closeProgressDialog();
			Common.DisplayToast(CollectionActivity.this,"请检查网络",Toast.LENGTH_LONG);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_image:// 返回
			finish();
			break;

		}

	}

	@Override
	public void onRefresh() {
		if (Common.isNetworkConnected(CollectionActivity.this)) {
			// 刷新数据
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					StartAsyncTask mStartAsyncTask = new StartAsyncTask();
					mStartAsyncTask.execute("cart");
					mRefreshLayout.setRefreshing(false);
				}
			}, 3000);
		} else {
			Common.DisplayToast(CollectionActivity.this,"请检查网络",Toast.LENGTH_LONG);
		}
	}

	/**
	 * Built on the main thread, so handleMessage runs there and can touch views that tasks must
	 * not touch from doInBackground.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Result of a successful "cart" task. The status of the first row stands for the whole
			// reply. For example, "100" hides the list and shows nulltv, "400" toasts that row's
			// message, and "200" binds the list.
			case 1:
				CollectionActivity.this.closeProgressDialog();
				mCartList = new ArrayList<ShoppingCartData>();
				mCartList = (ArrayList<ShoppingCartData>) msg.obj;
				if (mCartList != null && !mCartList.equals("")
						&& mCartList.get(0).getStatus().equals("200")) {
					// A new adapter is created for each load, so a refresh replaces the whole
					// list.
					adapter = new CollectionListAdapter(
							CollectionActivity.this, mCartList,
							R.layout.collectionlistitem, imageLoader,
							options1);
					collection_listview.setAdapter(adapter);
					mRefreshLayout.setVisibility(View.VISIBLE);
					nulltv.setVisibility(View.GONE);
				} else if (mCartList.get(0).getStatus().equals("400")) {
					Common.DisplayToast(CollectionActivity.this,mCartList.get(0).getMsg(),Toast.LENGTH_LONG);
				} else if (mCartList.get(0).getStatus().equals("100")) {
					mRefreshLayout.setVisibility(View.GONE);
					nulltv.setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				CollectionActivity.this.closeProgressDialog();
				Toast.makeText(CollectionActivity.this, "数据发生错误", Toast.LENGTH_SHORT).show();
				break;

			// The reply status is toasted whatever its value, but rows are removed only when the
			// status is "200".
			case 5:// 删除成功时刷新界面
				CollectionActivity.this.closeProgressDialog();
				mStatus = new MessageStatusData();
				mStatus = ((Pair<MessageStatusData, ShoppingCartData>) msg.obj).first;
				Toast.makeText(CollectionActivity.this, mStatus.getMsg(), Toast.LENGTH_SHORT)
						.show();
				if (mStatus.getStatus().equals("200")) {
					// The reply carries its own row, found by product id, as further deletes or a
					// refresh may come before it.
					ShoppingCartData row = ((Pair<MessageStatusData, ShoppingCartData>) msg.obj).second;
					// Walks backwards so a removal does not shift the next index to be checked.
					// For example, with ids [A,B,A] and row A: i=2 is removed, i=1 is kept, i=0 is
					// removed, leaving [B]. Every duplicate of the id goes.
					for (int i = mCartList.size() - 1; i >= 0; i--) {
						if (mCartList.get(i).getProduct_id().equals(row.getProduct_id())) {
							mCartList.remove(i);
						}
					}
					// Refreshes the list views after the removal, using the adapter built from
					// mCartList.
					adapter.notifyDataSetChanged();
					// Once the last row is removed, the empty label replaces the list.
					if (mCartList.size() == 0) {
						mRefreshLayout.setVisibility(View.GONE);
						nulltv.setVisibility(View.VISIBLE);
					}
				}
				break;

			}

		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Binds one ShoppingCartData to the collectionlistitem layout, and wires each row's delete
	 * button and detail click.
	 */
	public class CollectionListAdapter extends
			CommonAdapter<ShoppingCartData> {

		private ImageLoader imageLoader;

		private DisplayImageOptions options1;

		public CollectionListAdapter(Context context,
				ArrayList<ShoppingCartData> datas, int layoutId,
				ImageLoader imageLoader, DisplayImageOptions options) {
			// The list, layout id and context go to CommonAdapter, which supplies the ViewHolders
			// passed to convert.
			super(context, datas, layoutId);

			this.imageLoader = imageLoader;
			this.options1 = options;
		}

		/**
		 * Called for each visible row. The listeners it sets capture that row's data t, so clicks
		 * act on the row they belong to.
		 */
		@Override
		public void convert(final ViewHolders holder, final ShoppingCartData t) {

			// 获取子view
			ImageView cartimg = (ImageView) holder.getView(R.id.cart_image);

			TextView cartusername = (TextView) holder
					.getView(R.id.cart_username);
			TextView cartarttime = (TextView) holder.getView(R.id.cart_arttime);
			TextView cartarttype = (TextView) holder.getView(R.id.cart_arttype);
			TextView cartartsize = (TextView) holder.getView(R.id.cart_artsize);
			TextView cartartprice = (TextView) holder
					.getView(R.id.cart_artprice);
			Button del_btn = (Button) holder.getView(R.id.del_btn);
			RelativeLayout cart_layout = (RelativeLayout) holder
					.getView(R.id.cart_layout);

			// The delete button is made visible for every row on this screen.
			del_btn.setVisibility(View.VISIBLE);
			cartusername.setText(t.getName());
			cartarttime.setText("创作于" + t.getYear());
			cartarttype.setText(t.getMaterial());
			cartartsize.setText(t.getSize());
			cartartprice.setText(t.getPrice());

			// An image request is made only when the URL is neither null nor empty.
			if (t.getImage() != null && !t.getImage().equals("")) {
				imageLoader.displayImage(t.getImage().toString(), cartimg,
						options1, new SimpleImageLoadingListener());
			}

			// 删除
			del_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 对话框
					new AlertDialog.Builder(CollectionActivity.this)
							.setMessage("确定要删除吗？")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Each "del" task keeps its own row, so case 5 removes
											// the row that was confirmed.
											StartAsyncTask mStartAsyncTask = new StartAsyncTask();
											// Set before execute, so onPostExecute can pair the
											// reply with the row that was confirmed.
											mStartAsyncTask.row = t;
											mStartAsyncTask
													.execute("del",
															t.getProduct_id());
											dialog.cancel();
											dialog.dismiss();
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.cancel();
											dialog.dismiss();
										}
									}).create().show();
				}
			});

			cart_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The detail screen gets only the product id, not the whole row.
					Intent intent = new Intent(CollectionActivity.this,
							StartMainDetailsActivity.class);
					// 传递对象参数
					intent.putExtra("product_id", t.getProduct_id());
					CollectionActivity.this.startActivity(intent);
				}
			});
		}
	}

	// 开启线程
	class StartAsyncTask extends AsyncTask<String, String, String> {
		// Kept by each task, not in the screen's fields, as tasks finish while others are pending.
		ArrayList<ShoppingCartData> list;// "cart": the loaded list
		MessageStatusData status;// "del": the reply
		ShoppingCartData row;// "del": the row whose delete this task sends

		/**
		 * Returns a result code that onPostExecute maps to a handler message. If the first
		 * parameter is neither "cart" nor "del", it returns the empty string.
		 */
		@Override
		protected String doInBackground(String... params) {
			String res = "";
			if (params[0].equals("cart")) {// 收藏列表
				// Storing into the shared field is what later "del" tasks rely on for their uid.
				uid = sp.getString("uid", null);
				// A missing or empty uid gives "state_error", so the loading dialog closes with the
				// error toast.
				if (uid != null && !uid.equals("")) {
					list = new ArrayList<ShoppingCartData>();
					list = JsonProcessHelper
							.jsonProcess_getCollectionIndex(uid);
					if (list != null && !list.equals("")) {
						res = "state_success";
					} else {
						res = "state_error";
					}
				} else {
					res = "state_error";
				}
			} else if (params[0].equals("del")) {// 删除
				status = new MessageStatusData();
				status = JsonProcessHelper.jsonProcess_getCollectionDelete(
						uid, params[1]);
				// A null reply yields "state_error", which closes the dialog and shows the error
				// toast.
				if (status != null && !status.equals("")) {
					res = "state_success1";
				} else {
					res = "state_error";
				}
			}
			return res;
		}

		/**
		 * Runs on the main thread. "state_success" becomes message 1, "state_success1" becomes 5,
		 * and "state_error" becomes 2. Any other result, including the empty string, posts
		 * nothing.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result.equals("state_success")) {
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = list;
				mHandler.sendMessage(msg);
			} else if (result.equals("state_success1")) {
				Message msg = Message.obtain();
				msg.what = 5;
				// The status travels with this task's row, so case 5 removes exactly the confirmed
				// item, even when other deletes are in flight.
				msg.obj = Pair.create(status, row);
				mHandler.sendMessage(msg);
			} else if (result.equals("state_error")) {
				Message msg = Message.obtain();
				msg.what = 2;
				mHandler.sendMessage(msg);
			}

		}
	}

}
