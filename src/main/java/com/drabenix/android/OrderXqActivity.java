/*
 * Shows one order's details: status, time, order number, shipping contact, the products bought and
 * a list of title and text sections. onCreate starts myAsyncTask with the "orderid" extra; it
 * reads the signed-in uid from "loginInfo" and fetches an OrdStateXq off the main thread. mHandler
 * then fills the header fields, sets a ProdtAdapter on order_child and inflates one child layout
 * per section into parentlay. Product images load through Universal Image Loader with the options
 * built in initViews, and its caches are cleared when the activity is destroyed.
 */
package com.drabenix.android;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.drabenix.android.data.OrdStateXq;
import com.drabenix.android.data.OrdStateXqPrc;
import com.drabenix.android.data.ShoppingCartData;
import com.drabenix.android.data.shoppingOption;
import com.drabenix.android.frame.JsonProcessHelper;
import com.drabenix.android.view.MyListView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.fragment_orderxq)
public class OrderXqActivity extends BaseActivity {

	@ViewById
	TextView orderdate, ordnum, orderstat, ordshmsg;
	@ViewById
	MyListView order_child;
	@ViewById
	LinearLayout parentlay;

	private Handler mHandler;
	private String orderId;
	/**
	 * The last fetched order detail; set only when message 1 arrives.
	 */
	private OrdStateXq ordxq;

	private SharedPreferences sp;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	private ImageLoader mImageLoader;

	@AfterViews
	void initViews() {
		inflater = LayoutInflater.from(this);
		mImageLoader = ImageLoader.getInstance();
		// The same placeholder shows while loading, for an empty URI and on failure; RGB_565
		// stores two bytes per pixel instead of four for ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.xyzd)
				.showImageForEmptyUri(R.drawable.xyzd)
				.showImageOnFail(R.drawable.xyzd).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			orderId = bundle.getString("orderid");
			if (Common.isNetworkConnected(this)) {
				// The task starts before mHandler is assigned; onPostExecute runs on the main
				// thread only after onCreate has returned, so the handler exists by then.
				new myAsyncTask().execute("getstat", orderId);
			} else {
				Common.DisplayToast(this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
			}
		}

		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				switch (msg.what) {
				case 1: {
					
					ordxq = (OrdStateXq) msg.obj;
					if (ordxq != null) {
						orderstat.setText(ordxq.getStatus()); 
						orderdate.setText(ordxq.getTime());
						// The order number shown comes from the intent extra, not from the fetched
						// data.
						ordnum.setText("订单号：" + orderId);
						ordshmsg.setText(ordxq.getShipping_fullname() + " "
								+ ordxq.getShipping_telephone() + " "
								+ ordxq.getAddress_info());

						order_child.setAdapter(new ProdtAdapter(ordxq
								.getProducts()));

						// Each section inflates its own child layout and is appended after
						// whatever parentlay already holds.
						ArrayList<OrdStateXqPrc> xqproc = ordxq.getXqprc();

						if (xqproc != null) {
							int size = xqproc.size();
							for (int i = 0; i < size; i++) {

								LinearLayout item = (LinearLayout) inflater.inflate(R.layout.fragment_orderxqchild, null);
								parentlay.addView(item);

								TextView title = (TextView) item.findViewById(R.id.title);
								TextView text = (TextView) item.findViewById(R.id.text);

								title.setText(xqproc.get(i).getTitle());
								text.setText(xqproc.get(i).getText());
							}
						}

					}
				}
					break;
				// A failed fetch shows a toast and closes the screen.
				case 2:
					Common.DisplayToast(OrderXqActivity.this, "通信失败,请检查网络!",
							Toast.LENGTH_LONG);
					finish();
					break;
				default:
					break;

				}

			}

		};
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Clears both the memory and the disk cache of the shared loader instance.
		if (mImageLoader != null) {
			mImageLoader.clearMemoryCache();
			mImageLoader.clearDiscCache();
		}
	}

	/**
	 * Adapter over the product list given at construction; a null list yields no rows.
	 */
	class ProdtAdapter extends BaseAdapter {

		private ArrayList<ShoppingCartData> products;

		public ProdtAdapter(ArrayList<ShoppingCartData> products) {
			super();
			this.products = products;
		}

		@Override
		public int getCount() {
			return products == null ? 0 : products.size();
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
				final ViewGroup parent) {

			ViewHolderPro holder;
			if (convertView == null) {
				holder = new ViewHolderPro();
				convertView = inflater.inflate(
						R.layout.fragment_orderlist_itemchild, null);

				holder.zoneimg = (ImageView) convertView.findViewById(R.id.zoneimg);
				holder.goodsnum = (TextView) convertView.findViewById(R.id.goodsnum);
				holder.author = (TextView) convertView.findViewById(R.id.author); 
				holder.yearid = (TextView) convertView.findViewById(R.id.yearid);
				holder.material = (TextView) convertView.findViewById(R.id.material);
				holder.size = (TextView) convertView.findViewById(R.id.size); 
				holder.price = (TextView) convertView.findViewById(R.id.price); 
				holder.number = (TextView) convertView.findViewById(R.id.number); 
				holder.optvw = (TextView) convertView.findViewById(R.id.optvw); 

				convertView.setTag(holder);
			} else {
				holder = (ViewHolderPro) convertView.getTag();
			}
			// Skips filling when the position is past the end of the list.
			if (products.size() > position) {
				if (mImageLoader != null) {

					// The image loads asynchronously into the possibly recycled ImageView, with
					// placeholders from options.
					mImageLoader
							.displayImage(products.get(position).getImage(),
									holder.zoneimg,options);
				}
				holder.goodsnum.setText(products.get(position).getName());
				holder.author.setText(products.get(position).getManufacturer());
				holder.yearid.setText("创作于" + products.get(position).getYear());
				holder.material.setText(products.get(position).getMaterial());
				holder.size.setText(products.get(position).getSize());
				holder.price.setText(products.get(position).getTotal());
				holder.number.setText("X" + products.get(position).getQuantity());

				ArrayList<shoppingOption> optlist = products.get(position).getmOptionList();
				// Options are joined one per line as "name  value", with no newline after the
				// last; for Color/Red and Size/L the text is "Color  Red\nSize  L". With no
				// options the view is hidden, which also resets a recycled row.
				if (optlist != null && optlist.size() > 0) {
				    StringBuilder  sb = new StringBuilder();
				    holder.optvw.setVisibility(View.VISIBLE);
				    int size = optlist.size();
					for (int i = 0; i < size; i++) {
						shoppingOption optobj = optlist.get(i);
						String showvar = optobj.getName()+"  "+optobj.getValue();
						if (i == size-1) {
							sb.append(showvar);
						}else {
							sb.append(showvar+"\n");
						}
					}
					holder.optvw.setText(sb);
				}else {
					holder.optvw.setVisibility(View.GONE);
				}
				
			}

			return convertView;
		}
	}

	static class ViewHolderPro {

		private ImageView zoneimg;
		private TextView goodsnum;
		private TextView author; 
		private TextView yearid;
		private TextView material;
		private TextView size; 
		private TextView price; 
		private TextView number; 
		private TextView optvw;
	}

	public class myAsyncTask extends AsyncTask<String, String, String> {

		/**
		 * Filled on the background thread and read in onPostExecute.
		 */
		OrdStateXq datas;

		@Override
		protected String doInBackground(String... params) {

			String res = "";
			if (params[0].equals("getstat")) {
				// 请求数据
				sp = OrderXqActivity.this.getSharedPreferences("loginInfo",
						MODE_PRIVATE);
				String uid = sp.getString("uid", "");
				datas = JsonProcessHelper.jsonProcess_getordxq(uid, params[1]);
				if (datas != null) {
					res = "getok";// 成功
				} else {
					res = "ping_me_error";// 失败
				}
			}

			return res;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Results follow the same codes as in OrderStateTu: "getok" sends message 1 with the
			// data, "ping_me_error" sends message 2, anything else is ignored.
			if (result.equals("getok")) {
				Message m = Message.obtain();
				m.what = 1;
				m.obj = datas;
				mHandler.sendMessage(m);
			} else if (result.equals("ping_me_error")) {
				Message m = Message.obtain();
				m.what = 2;
				mHandler.sendMessage(m);
			}
		}
	}

}
