/*
 * Runs both account sign-up and password recovery on one form; the "type" intent extra picks the
 * mode, with "2" meaning recovery. Click handlers validate the fields and start a
 * LoginRegAsyncTask whose first parameter names the request. Its background work calls
 * JsonProcessHelper, and onPostExecute turns the outcome into a what-code message that mHandler
 * handles on the UI thread. A successful code request starts a countdown on the code button;
 * runnable drives it and isJis blocks a second request until it ends. A successful sign-up stores
 * the returned user fields in the "loginInfo" preferences.
 */
package com.drabenix.android;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenix.android.common.Common;
import com.drabenix.android.data.PhpJsonBean;
import com.drabenix.android.data.Userdata;
import com.drabenix.android.frame.JsonProcessHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.regeist)
public class RegeisActivity extends BaseActivity {
	@ViewById
	TextView top_title, top_right;
	@ViewById
	Button getyanz, regebut;
	@ViewById
	ImageView top_image;
	@ViewById
	EditText userphone, useryanz, password, qrpassword;

	Dialog dialog;
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	private Handler mHandler;
	private Userdata userdata;
    /**
     * True while the code countdown runs. It is set on a "200" code reply and cleared when diff
     * reaches 0.
     */
    private boolean isJis = false;


	@AfterViews
	void initViews() {
		try{
		// If the intent has no extras bundle, this throws and the exception is swallowed, so type
		// stays "" and the form stays in sign-up mode.
		type = getIntent().getExtras().getString("type");		
		}catch(Exception e){}
		if (type != null && type.equals("2")) {
			top_title.setText("找回密码");
			regebut.setText("找回密码");
			password.setHint("请设置新密码(6-16个字符、区分大小写)");
		} else {
			top_title.setText("用户注册");
		}
		top_right.setText("登录");
		top_right.setVisibility(View.GONE);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		sp = getSharedPreferences("loginInfo", MODE_PRIVATE);
		mHandler = new Handler() {
			public void handleMessage(Message msg) { // 定义一个Handler，用于处理后台任务与UI间通讯
				super.handleMessage(msg);
				// Codes: 1 is a code-request reply, 9 a sign-up reply, 10 a request that got no
				// parsed reply, and 11 a recovery reply. Each case first closes both the progress
				// dialog and the tip dialog.
				switch (msg.what) {
				case 1: // 获取验证码
					closeProgressDialog();
					closeDialog();
					PhpJsonBean data = (PhpJsonBean) msg.obj;
					String statusyz = data.getStatus();
					// Only status "200" counts as success. Any other status shows the server
					// message, and only if that message is non-empty.
					if (statusyz != null && statusyz.equals("200")) {
						isJis = true;		
						getDiff();
					} else {
						String msgerr = data.getMsg();
						if (msgerr != null && msgerr.length() > 0) {
							Common.DisplayToast(RegeisActivity.this, msgerr,
									Toast.LENGTH_LONG);
						}
					}
					break;
				case 9: // 注册
					closeProgressDialog();
					closeDialog();
					userdata = (Userdata) msg.obj;
					String status = userdata.getStatus();
					if (status != null && status.equals("200")) {
						Common.DisplayToast(RegeisActivity.this, "注册成功",
								Toast.LENGTH_LONG);
						// writeSp reads the userdata assigned just above, so it must run before
						// finish.
						writeSp();
						setResult(RESULT_OK, null);
						finish();
					} else {
						String msgerr = userdata.getMsg();
						if (msgerr != null && msgerr.length() > 0) {
							Common.DisplayToast(RegeisActivity.this, msgerr,
									Toast.LENGTH_LONG);
						}
					}
					break;
				case 10: // 通信失败
					closeProgressDialog();
					closeDialog();
					Common.DisplayToast(RegeisActivity.this, "通信失败,请检查网络!",
							2);
					break;
				case 11: // 修改密码
					closeProgressDialog();
					closeDialog();
					PhpJsonBean pwdata = (PhpJsonBean) msg.obj;
					String statuspw = pwdata.getStatus();
					String msgerr = pwdata.getMsg();
					// In recovery mode the server message is shown whatever the status, but the
					// screen closes only on "200".
					if (msgerr != null && msgerr.length() > 0) {
						Common.DisplayToast(RegeisActivity.this, msgerr,
								Toast.LENGTH_LONG);
					}
					if (statuspw != null && statuspw.equals("200")) {
						finish();
					}
					break;
				}
			}
		};
	}
	
    Handler handler = new Handler();
    /**
     * Each tick takes 1000 ms off diff, reposts itself and refreshes the label. getHmsecd removes
     * the repost once diff reaches 0.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            // handler自带方法实现定时器
            diff -= 1000;
            handler.postDelayed(this, 1000);
            getHmsecd();
        }
    };


	// type 等于2则是找回密码，不等于则是注册
	private String type = "";
	/**
	 * Remaining countdown time in milliseconds.
	 */
	private long diff = 0;
	public void getDiff() {
 
		try {
			// Starts at 59000 ms, and the label is drawn at once. Each tick then subtracts 1000,
			// so after 59 ticks diff is 0 and getHmsecd restores the button.
			diff = 60*1000-1000;
			getHmsecd();
		} catch (Exception e) {
		}
		handler.postDelayed(runnable, 1000);//每秒执行一次runnable.
	
	}
	private void getHmsecd() {
		if(diff>0){
		long days = diff / (1000 * 60 * 60 * 24);
	    long hours = (diff-days*(1000 * 60 * 60 * 24))/(1000* 60 * 60);
	    // The seconds text comes from formatting diff as a Date with the "ss" pattern. While diff
	    // stays below 60000, this yields diff/1000; for example, 59000 gives "59".
	    DateFormat df = new SimpleDateFormat("mm");  
	     Date date=new Date(diff);
	    df.format(date);  
	     DateFormat df1 = new SimpleDateFormat("ss");  
	     
	    	
	   String ss =  	df1.format(date);  
		getyanz.setText("剩余 " + ss+" 秒");
		}else{
			// At 0 the label goes back to its prompt, the pending tick is removed, and a new code
			// request is allowed.
			getyanz.setText( "获取验证码");
			handler.removeCallbacks(runnable);
			isJis = false;
		}
	}

	@Click(R.id.back)
	void toback() {
		finish();
	}

	@Click(R.id.top_right)
	void tologin() {
		Intent it = new Intent(RegeisActivity.this, LoginActivity_.class);
		startActivity(it);
	}

	private void writeSp() {
		// commit writes all seven keys synchronously before returning. The values come straight
		// from the server's Userdata.
		editor = sp.edit();
		editor.putString("uid", userdata.getCustomer_id());
		editor.putString("groupid", userdata.getCustomer_group_id());
		editor.putString("fullname", userdata.getFullname());
		editor.putString("email", userdata.getEmail());
		editor.putString("phone", userdata.getTelephone());
		editor.putString("addrid", userdata.getAddress_id());
		editor.putString("url", userdata.getUrl());
		editor.commit();
	}

	void closeDialog() {
		if (dialog != null) {
			if (dialog.isShowing())
				dialog.dismiss();
		}
	}

	// 获取验证码

	@Click(R.id.getyanz)
	void getRegeYanz() {
		String uname = userphone.getText().toString();
		// getText().toString() yields "" for an empty field, so the length check is the real test.
		// An empty number, an invalid number (per Common.isMobileNO) or a running countdown each
		// stop the request with a dialog or toast.
		if (uname != null && uname.length() > 0) {
			if (!Common.isMobileNO(uname)) {
				Common.createExitDialog(RegeisActivity.this, "一号艺库",
						"请输入正确手机号!");
			} else {
				if (!isJis) {
					dialog = Common.getTipDialog(RegeisActivity.this,
							R.layout.loading, 0, 0);
					new LoginRegAsyncTask()
							.execute("getyanz",
									uname);
				} else {
					Common.DisplayToast(RegeisActivity.this,
							"请稍后再试,正在进行倒计时", Toast.LENGTH_LONG);
				}
			}
		} else {
			Common.createExitDialog(RegeisActivity.this, "一号艺库", "请输入手机号!");
		}

	}

	// 注册
	@Click(R.id.regebut)
	void toRegeist() {

		String uname = userphone.getText().toString();
		String yanz = useryanz.getText().toString();
		String upwd = password.getText().toString();
		String qrwd = qrpassword.getText().toString();

		// Checks run in this order: phone present, code present, phone valid, password present,
		// confirmation present. The first failure shows its dialog and nothing is sent. The two
		// passwords are not compared here; both go to the request.
		if (uname != null && uname.length() > 0) {
			if (yanz != null && yanz.length() > 0) {

				if (!Common.isMobileNO(uname)) {
					Common.createExitDialog(RegeisActivity.this, "一号艺库",
							"请输入正确的手机号码!");
				} else {

					if (upwd != null && upwd.length() > 0) {

						if (qrwd != null && qrwd.length() > 0) {
							dialog = Common.getTipDialog(RegeisActivity.this,
									R.layout.loading, 0, 0);
							// Recovery and sign-up send the same four values; only the request
							// name differs.
							if (type != null && type.equals("2")) {
								new LoginRegAsyncTask().execute("getpwd",
										uname, yanz, upwd, qrwd);
							} else
								new LoginRegAsyncTask().execute("regeist",
										uname, yanz, upwd, qrwd);
						} else {
							Common.createExitDialog(RegeisActivity.this,
									"一号艺库", "请输入确认密码!");
						}
					} else {
						Common.createExitDialog(RegeisActivity.this, "一号艺库",
								"请输入密码!");
					}

				}

			} else {
				Common.createExitDialog(RegeisActivity.this, "一号艺库", "请输入验证码!");
			}
		} else {
			Common.createExitDialog(RegeisActivity.this, "一号艺库", "请输入手机号!");
		}

	}

	// 异步登录
	public class LoginRegAsyncTask extends AsyncTask<String, String, String> {

		/**
		 * These hold the background result for onPostExecute. Each request fills only the field
		 * for its own kind.
		 */
		private Userdata user;
		private PhpJsonBean phpbean;
		private PhpJsonBean pwbean;

		@Override
		protected String doInBackground(String... params) {
			// If params[0] matches no request name, res stays "" and onPostExecute sends no
			// message.
			String res = "";
			if (params[0].equals("regeist")) {
				user = new Userdata();
				// The fresh Userdata is replaced by the helper's return value. A null return is
				// treated as a communication failure.
				user = JsonProcessHelper.jsonProcess_regeistdata(params[1],
						params[2], params[3], params[4]);
				if (user != null)
					res = "login_ok";
				else
					res = "ping_me_error";
			} else if (params[0].equals("getyanz")) {
				// The code request passes "2" in recovery mode and "1" in every other case.
				if(type!=null &&type.equals("2")){
					phpbean = JsonProcessHelper.jsonProcess_getmobcode(params[1],type);
				}else{
					phpbean = JsonProcessHelper.jsonProcess_getmobcode(params[1],"1");
				}	
				if (phpbean != null)
					res = "get_ok";
				else
					res = "ping_me_error";
			} else if (params[0].equals("getpwd")) {
				pwbean = JsonProcessHelper.jsonProcess_getpasswd(params[1],
						params[2], params[3], params[4]);
				if (pwbean != null)
					res = "getpwd_ok";
				else
					res = "ping_me_error";
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Maps each result string to the handler code and attaches the bean that the request
			// filled.
			if (result.equals("login_ok")) {
				Message msg = Message.obtain();
				msg.what = 9; // 注册
				msg.obj = user;
				mHandler.sendMessage(msg);
			} else if (result.equals("ping_me_error")) {
				Message msg = Message.obtain();
				msg.what = 10; // 通信失败
				mHandler.sendMessage(msg);
			} else if (result.equals("get_ok")) {
				Message msg = Message.obtain();
				msg.what = 1; // 获取验证码结果
				msg.obj = phpbean;
				mHandler.sendMessage(msg);
			} else if (result.equals("getpwd_ok")) {
				Message msg = Message.obtain();
				msg.what = 11; // 修改密码结果
				msg.obj = pwbean;
				mHandler.sendMessage(msg);
			}

		}
	}

}
