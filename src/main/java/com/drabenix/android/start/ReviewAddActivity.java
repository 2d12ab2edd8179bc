/*
 * Lets the user submit a review for one product. onCreate reads the product id and user id from
 * the intent extras and wires the back and save buttons. Save trims the typed text and shows a
 * toast if it is empty; otherwise it starts a StartAsyncTask that sends the review off the main
 * thread. The task passes its outcome to mHandler, which shows the server message and closes the
 * screen on status "200", or shows an error toast. Edit and mStatusData are fields shared between
 * the click handler, the background task and the handler.
 */
package com.drabenix.android.start;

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

import com.drabenix.android.BaseActivity;
import com.drabenix.android.R;
import com.drabenix.android.common.Common;
import com.drabenix.android.data.MessageStatusData;
import com.drabenix.android.frame.JsonProcessHelper;

public class ReviewAddActivity extends BaseActivity{
	
	private ImageView top_left_img;
	private ImageView top_right_img;
	private TextView top_title;
	public TextView text_name;
	public EditText text_info;
	private Button btn_save_pop;
	/**
	 * Both stay empty when the intent has no extras, but Bundle.getString returns null for a
	 * missing key, so either can become null.
	 */
	private String uid="",productid="";
	/**
	 * Captured on the main thread at click time and read later by doInBackground, so the text sent
	 * is the text at the moment of the click.
	 */
	String Edit="";
	/**
	 * Written by doInBackground and passed to the handler as msg.obj.
	 */
	private MessageStatusData mStatusData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_pl_dialog);
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			productid = bundle.getString("id");
			uid = bundle.getString("uid");
		}
		
		top_left_img=(ImageView)findViewById(R.id.top_image);
		top_title=(TextView)findViewById(R.id.top_title);
		top_left_img.setImageResource(R.drawable.left);
		top_title.setText("添加评论");
		top_left_img.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		text_name=(TextView)findViewById(R.id.text_name);
		text_info=(EditText)findViewById(R.id.text_info);
		btn_save_pop=(Button)findViewById(R.id.btn_save_pop);
		
		btn_save_pop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Trimming makes whitespace-only input count as empty, e.g. "   " becomes "", so
				// the empty-input toast shows and no request is made.
				Edit = text_info.getText().toString().trim();
				if(Edit.equals("")){
					Common.DisplayToast(ReviewAddActivity.this, "请输入评论内容", Toast.LENGTH_LONG);
				}else{
					// A new task is created on every click because an AsyncTask instance can be
					// executed only once.
					StartAsyncTask dataAsyncTask = new StartAsyncTask();
					dataAsyncTask.execute("add");
				}
			}
		});
	}
	
	class StartAsyncTask extends AsyncTask<String,String,String>{

		@Override
		protected String doInBackground(String... params) {
			String res = "";
			if(params[0].equals("add")){
				mStatusData = null;
				// Without a uid no request is made and mStatusData stays null.
				if(uid!=null&&!uid.equals("")){
					mStatusData = JsonProcessHelper.jsonProcess_getReviewAdd(uid, productid, Edit);
				}
				// A null reply, or no uid, becomes "state_error", which shows only the generic error
				// toast.
				if(mStatusData==null||mStatusData.equals("")){
					res = "state_error";
				}else{
					res = "state_success";
				}
			}
			return res;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Any result other than the two state strings, including "" when the parameter is not
			// "add", sends no message and shows nothing.
			if(result.equals("state_success")){
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = mStatusData;
				mHandler.sendMessage(msg);
			}else if(result.equals("state_error")){
				Message msg = Message.obtain();
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
		}
	}
	
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 1:
				mStatusData = new MessageStatusData();
				mStatusData = (MessageStatusData)msg.obj;
				Common.DisplayToast(ReviewAddActivity.this, mStatusData.getMsg(), Toast.LENGTH_LONG);
				// On any status other than "200" the server message is still shown, but the screen
				// stays open so the text can be edited and sent again.
				if(mStatusData.getStatus().equals("200")){
					finish();
				}
				break;
			case 2:
				Toast.makeText(ReviewAddActivity.this, "数据发生错误", 500).show();
				break;
			}
		};
	};

}
