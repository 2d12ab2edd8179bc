/*
 * Lets the user add a new shipping address or edit one passed in as the "addrdata" extra, then
 * saves it to the server. A region dialog fills the province, city and district id fields, and the
 * save button runs checksave, which validates the form and starts AddAddrAsyncTask. The task reads
 * the same fields, so checksave must assign them before execute. Its result reaches the local
 * mHandler (which hides BaseActivity's field) on the main thread, which closes the progress
 * dialog, shows the server message and, on status "200", finishes with RESULT_OK.
 */
package com.drabenix.android;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenix.android.common.Common;
import com.drabenix.android.data.AddrData;
import com.drabenix.android.data.PhpJsonBean;
import com.drabenix.android.frame.JsonProcessHelper;
import com.drabenix.android.view.SelsCityDialog;

public class AddrsaddActivity extends BaseActivity implements View.OnClickListener {

	private EditText sjname, phone, shouhxx;
	private String namevar, phonevar, scityvar, addxx;
	private TextView scityq;
	private LinearLayout selscitylay;

	private TextView top_title, top_right;
	private ImageView top_image;
	private String proviceval, cityval, districtval;
	private SharedPreferences sp;
	private AddrData editdata;
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myaddress_add);
		initview();
		// A null editdata means add mode; a non-null one makes setinitValue fill the form, and its
		// address id is sent on save instead of "0".
		editdata = (AddrData) getIntent().getSerializableExtra("addrdata");
		// Must run after initview, since it writes into the views that initview looks up.
		setinitValue();
		mHandler = new Handler() {// 创建

			@Override
			public void handleMessage(Message msg) { // 处理消息 每个事件相当于一个case
				switch (msg.what) {
				case 0: // 根据事件码识别不同的事件
					closeProgressDialog();
					Common.DisplayToast(AddrsaddActivity.this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
					break;
				case 1:
					closeProgressDialog();
					PhpJsonBean result = (PhpJsonBean) msg.obj;
					// A status other than "200" or "400" only closes the progress dialog and keeps
					// the screen open.
					if (result.getStatus().equals("200")) {
						String msgss = result.getMsg();
						if (msgss != null && msgss.length() > 0) {
							Common.DisplayToast(AddrsaddActivity.this, msgss,
									Toast.LENGTH_LONG);
						}

						// 默认保存地址
						if(editdata==null){
							sp = getSharedPreferences("loginInfo", MODE_PRIVATE);
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("addrid", result.getAddress_id());
							editor.commit();
						}

						// RESULT_OK carries no data intent, so the caller only learns that a save
						// succeeded.
						setResult(RESULT_OK, null);
						finish();
					} else if (result.getStatus().equals("400")) {
						Common.DisplayToast(AddrsaddActivity.this,
								result.getMsg(), Toast.LENGTH_LONG);
					}
					break;
				}
			}
		};
	}

	private void initview() {
		top_image = (ImageView) findViewById(R.id.top_image);
		top_title = (TextView) findViewById(R.id.top_title);
		top_right = (TextView) findViewById(R.id.top_right);
		top_title.setText("添加新地址");
		top_right.setText("保存");
		top_image.setOnClickListener(this);
		top_right.setOnClickListener(this);

		sjname = (EditText) findViewById(R.id.sjname);
		phone = (EditText) findViewById(R.id.phone);
		scityq = (TextView) findViewById(R.id.scityq);
		shouhxx = (EditText) findViewById(R.id.shouhxx);
		selscitylay = (LinearLayout) findViewById(R.id.selscitylay);
		selscitylay.setOnClickListener(this);
	}

	
	private void setinitValue() {
		if (editdata != null) {
			top_title.setText("编辑地址");
			namevar = editdata.getFullname();
			sjname.setText(namevar);
			phonevar = editdata.getShipping_telephone();
			phone.setText(phonevar);
			// The label joins the three names with single spaces, e.g. zone A, city B, district C
			// gives "A B C".
			scityvar = editdata.getZone() + " " + editdata.getCity() + " "
					+ editdata.getDistrict();
			scityq.setText(scityvar);

			// Copying the ids means an edit saved without reopening the region dialog still sends
			// the stored region ids.
			proviceval = editdata.getZone_id();
			cityval = editdata.getCity_id();
			districtval = editdata.getDistrict_id();

			addxx = editdata.getAddress();
			shouhxx.setText(addxx);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_image:
			finish();
			break;
		case R.id.top_right:
			checksave();
			break;
		case R.id.selscitylay:
			selsCity();
			break;
		default:
			break;
		}
	}

	void selsCity() {
		SelsCityDialog MyDialog = new SelsCityDialog(AddrsaddActivity.this) {

			@Override
			public void doConfirmUp() {
				String provice = mCurrentProviceName;
				String city = mCurrentCityName;
				String district = mCurrentDistrictName;
				proviceval = mCurrentProviceVal;
				cityval = mCurrentCityVal;
				districtval = mCurrentZipCode;
				if (provice != null && !provice.equals("")) {
					dismiss();
					scityq.setText(provice + " " + city + " " + district);
				}
			}

		};
		MyDialog.show();
	}

	/**
	 * Checks run in fixed order (name, phone presence, phone format, region, address); the first
	 * failure shows a dialog and returns, so no request is sent.
	 */
	private void checksave() {
		namevar = sjname.getText().toString();
		phonevar = phone.getText().toString();
		scityvar = scityq.getText().toString();
		addxx = shouhxx.getText().toString();

		if (namevar != null && !namevar.equals("")) {
			if (phonevar != null && !phonevar.equals("")) {
				if (!Common.isMobileNO(phonevar)) {

					Common.createExitDialog(AddrsaddActivity.this, "一号艺库",
							"请输入正确的手机号码!");
					return;
				}
			} else {
				Common.createExitDialog(AddrsaddActivity.this, "一号艺库",
						"请输入手机号码!");
				return;
			}
		} else {

			Common.createExitDialog(AddrsaddActivity.this, "一号艺库", "请输入收件人!");
			return;
		}
		// The region is checked through the label text, not through the id fields.
		if (scityvar != null && !scityvar.equals("")) {

		} else {
			Common.createExitDialog(AddrsaddActivity.this, "一号艺库", "请选择所在地区!");
			return;
		}
		if (addxx != null && !addxx.equals("")) {
			// Length counts characters, so a four-character address is rejected and a
			// five-character one passes.
			if (addxx.length() < 5) {
				Common.createExitDialog(AddrsaddActivity.this, "一号艺库",
						"详细地址不少于5个字");
				return;
			}
		} else {

			Common.createExitDialog(AddrsaddActivity.this, "一号艺库", "请输入详细地址!");
			return;
		}
		showProgressDialog("数据处理中....");
		// The first argument is always "add"; the second is the existing address id when editing
		// and "0" when adding.
		if(editdata!=null){
			new AddAddrAsyncTask().execute("add",
					editdata.getAddress_id());
			
		}else{
			new AddAddrAsyncTask().execute("add","0");//0添加
		}
	}

	class AddAddrAsyncTask extends AsyncTask<String, String, String> {

		private PhpJsonBean addresult;

		@Override
		protected String doInBackground(String... params) {
			String res = "";
			if (params[0].equals("add")) {
				// Reuses the activity's sp field to read the logged-in user id and name,
				// defaulting to empty strings.
				sp = getSharedPreferences("loginInfo", MODE_PRIVATE);
				String uid = sp.getString("uid", "");
				String uname = sp.getString("fullname", "");
				addresult = JsonProcessHelper.jsonProcess_addaddres(uid, uname,
						namevar, phonevar, proviceval, cityval, districtval,
						addxx, params[1]);
				if (addresult != null) {
					res = "ok";
				} else {
					res = "error";
				}
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// "ok" hands the bean to mHandler as message 1, "error" sends message 0; any other
			// result sends nothing.
			if (result.equals("ok")) {
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = addresult;
				mHandler.sendMessage(msg);
			} else if (result.equals("error")) {
				Message msg = Message.obtain();
				msg.what = 0;
				mHandler.sendMessage(msg);
			}

		}
	}
}
