/*
 * Lets the user edit one profile field and save it to the server. The intent extras "name",
 * "value" and "type" set the title, the starting text and which field is edited. saveUpd checks
 * the input and starts MyAsyncTask. The task reads the uid from the "loginInfo" preferences and
 * sends the value. onPostExecute forwards the outcome to mHandler as message 9 or 10. When the
 * status is "200", message 9 stores the value locally, returns it in the result intent and
 * finishes. sp is assigned only inside the task, so the handler's save path depends on the task
 * having run first.
 */
package com.drabenix.android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenix.android.common.Common;
import com.drabenix.android.data.PhpJsonBean;
import com.drabenix.android.frame.JsonProcessHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 
 *  (修改个人信息)
 */
@EActivity(R.layout.myself_updat_child)
public class MyMsgUpdateChild extends BaseActivity{
	/**
	 * Assigned in doInBackground, not onCreate, and later read by the handler when it saves the
	 * new value.
	 */
	private SharedPreferences sp;//存放UID
	private PhpJsonBean userdata;
	private String topname="";
	private String type="";
	@ViewById TextView top_title;
	@ViewById EditText name;
	@ViewById ImageView top_image;
	@AfterViews
	void initViews(){
		topname=getIntent().getStringExtra("name");
		String value=getIntent().getStringExtra("value");
		// Selects the field: "1" is the full name, "2" the phone and "3" the email. Both the
		// request and the local save branch on it.
		type=getIntent().getStringExtra("type");
		top_title.setText("修改"+topname);
		name.setText(value);
		// top_right is injected along with the other views before this @AfterViews method runs,
		// even though it is declared below.
		top_right.setText("保存");
	}
	private Handler mHandler;
	@ViewById
	TextView top_right;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate on the main thread, so handleMessage also runs there and can touch
		// views, toast and finish.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 9:// 修改个人信息
					userdata = (PhpJsonBean) msg.obj;
					String msgerr=userdata.getMsg();
					// The server message is shown whatever the status, so a failure text still
					// reaches the user.
					if(msgerr!=null&&msgerr.length()>0){
					Common.DisplayToast(MyMsgUpdateChild.this, msgerr, Toast.LENGTH_LONG);
					}
					String status=userdata.getStatus();
					// Only status "200" saves the value. Any other status only shows the toast,
					// and the screen stays open.
					if(status!=null&&status.equals("200")){
						// Reads the edit box again rather than the value that was sent, so the
						// saved text is whatever the field holds when the reply arrives.
						String upvalue=name.getText().toString();
						if(type.equals("1")){
						SharedPreferences.Editor editor = sp.edit();
						 editor.putString("fullname", upvalue);
						 editor.commit();
						 Intent data=getIntent();
						 data.putExtra("fullname", upvalue);
						 setResult(RESULT_OK,data); 
						 finish();
						}else if(type.equals("2")){
							SharedPreferences.Editor editor = sp.edit();
							 editor.putString("phone", upvalue);
							 editor.commit();
							 Intent data=getIntent();
							 data.putExtra("phone", upvalue);
							 setResult(RESULT_OK,data); 
							 finish();
						}else if(type.equals("3")){
							SharedPreferences.Editor editor = sp.edit();
							 editor.putString("email", upvalue);
							 editor.commit();
							 Intent data=getIntent();
							 data.putExtra("email", upvalue);
							 setResult(RESULT_OK,data); 
							 finish();
						}
					}
					break;
				case 10:
					Common.DisplayToast(MyMsgUpdateChild.this,
							"通信失败,请检查网络!", Toast.LENGTH_LONG);
					break;
				}

			}
		};
		
	}
	//点击返回键
    @Click(R.id.top_image)
    void toback(){
    	finish();
    }
    //保存修改数据
    @Click(R.id.top_right)
    void saveUpd(){
    	String upvalue=name.getText().toString();
		// An empty field opens a dialog naming the field (topname) instead of sending.
		if(upvalue!=null&&upvalue.length()>0){
			// Only phone edits (type "2") get a format check through Common.isMobileNO. Names and
			// emails go out as typed.
			if(type.equals("2")){
				if(Common.isMobileNO(upvalue)){
					new MyAsyncTask().execute("upmsg", upvalue);
				}else{
					Common.createExitDialog(this, "一号艺库", "请输入正确的手机号码!");
				}
			}else{
				new MyAsyncTask().execute("upmsg", upvalue);
			}
		}else{
			Common.createExitDialog(this, "一号艺库", "请输入"+topname+"!");
		}
    }
	public class MyAsyncTask extends AsyncTask<String, String, String> {
		/**
		 * Written on the worker thread and read in onPostExecute, where it becomes the message
		 * object.
		 */
		private PhpJsonBean user;
		@Override
		protected String doInBackground(String... params) {
			String res = "";
			if (params[0].equals("upmsg")) {// 修改个人信息
				sp = getSharedPreferences("loginInfo", MODE_PRIVATE);
				// 取得用户的UID,从文件中取数据
				String uid = sp.getString("uid", "");
				// The value goes into a different argument slot of jsonProcess_upuserinf per type.
				// Type "1" uses the second argument, "3" the third and "2" the fourth, and the
				// rest get "". For any other type no call is made, user stays null, and the result
				// is "ping_me_error".
				if(type.equals("1")){
					user = JsonProcessHelper.jsonProcess_upuserinf(uid, params[1],
							"", "");
				}else if(type.equals("2")){
					user = JsonProcessHelper.jsonProcess_upuserinf(uid, "",
							"", params[1]);
				}else if(type.equals("3")){
					user = JsonProcessHelper.jsonProcess_upuserinf(uid, "",
							params[1], "");
				}
				// A non-null bean only means a reply was parsed. Success is decided later by its
				// status in the handler.
				if (user != null) {
					res = "up_ok";
				} else {
					res = "ping_me_error";
				}
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// 这里result即是上面doInBackground执行后的返回值
			if (result.equals("up_ok")) {
				Message msg = Message.obtain();
				msg.what = 9;
				msg.obj = user;
				mHandler.sendMessage(msg);
			} else if (result.equals("ping_me_error")) {
				Message msg = Message.obtain();
				msg.what = 10;
				mHandler.sendMessage(msg);
			}
		}
	}
	

}
