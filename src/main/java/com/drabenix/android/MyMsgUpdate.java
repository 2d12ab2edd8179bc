/*
 * Shows the signed-in user's full name, phone and email and opens MyMsgUpdateChild_ to edit each
 * one. onCreate starts MyAsyncTask, which reads the uid stored by the login screen under
 * "loginInfo" and fetches the profile. Its onPostExecute posts what 9 with the Userdata, or 10
 * when the fetch returned null, and mHandler fills the text views or shows a toast. Each row
 * starts the editor with request code 1, 2 or 3, and onActivityResult copies the returned extra
 * into the matching view.
 */
package com.drabenix.android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenix.android.common.Common;
import com.drabenix.android.data.Userdata;
import com.drabenix.android.frame.JsonProcessHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.myself_updat)
public class MyMsgUpdate extends BaseActivity {

    @ViewById
    TextView top_title, fullname, phone, email;
    @ViewById
    ImageView img_right, top_image;
    @ViewById
    RelativeLayout namelay, phonelay, emailay;
    /**
     * Opened inside doInBackground, not in onCreate.
     */
    private SharedPreferences sp;

    private Handler mHandler;
    private Userdata userdata;

    @AfterViews
    void initViews() {
        img_right.setVisibility(View.GONE);
        top_title.setText("账户设置");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //请求数据
        new MyAsyncTask().execute("getmsg");


        // The task is started above this line, but its onPostExecute runs on the main thread only
        // after onCreate returns, so mHandler is assigned by then.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case 9://数据处理完毕
                        // Never null, because the task posts 9 only after checking its Userdata.
                        userdata = (Userdata) msg.obj;
                        String status = userdata.getStatus();
                        if (status != null && status.equals("200")) {
                            fullname.setText(userdata.getFullname());

                            // Phone and email are set only when non-empty, so otherwise the
                            // layout's own text stays; fullname is set whatever its value.
                            if (userdata.getTelephone() != null && userdata.getTelephone().length() > 0) {
                                phone.setText(userdata.getTelephone());
                            }

                            if (userdata.getEmail() != null && userdata.getEmail().length() > 0) {
                                email.setText(userdata.getEmail());
                            }

                        } else {//请求失败
                            String msgerr = userdata.getMsg();
                            if (msgerr != null && msgerr.length() > 0) {
                                Common.DisplayToast(MyMsgUpdate.this, msgerr, Toast.LENGTH_LONG);
                            }
                        }


                        break;
                    case 10://网络不通
                        Common.DisplayToast(MyMsgUpdate.this, "通信失败,请检查网络!", 2);

                        break;
                }
            }
        };
    }

    /**
     * 返回
     */
    @Click(R.id.top_btnll)
    void toback() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Uses the same request codes as the row clicks; each reads the extra named after its
        // field.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {//全称
                String value = data.getExtras().getString("fullname");
                fullname.setText(value);
            } else if (requestCode == 2) {//电话
                String value = data.getExtras().getString("phone");
                phone.setText(value);

            } else if (requestCode == 3) {//邮箱
                String value = data.getExtras().getString("email");
                email.setText(value);
            }
        }
    }

    /**
     * 点击修改全称
     */
    @Click(R.id.namelay)
    void toupname() {
        // Extras: "name" is the label shown by the editor, "value" the current text, and "type"
        // the same number as the request code.
        String name = fullname.getText().toString();
        Intent intent = new Intent(this, MyMsgUpdateChild_.class);
        intent.putExtra("name", "真实姓名");
        intent.putExtra("value", name);
        intent.putExtra("type", "1");
        startActivityForResult(intent, 1);
    }

    /**
     * 点击修改邮箱
     */
    @Click(R.id.emailay)
    void toupemail() {
        String name = email.getText().toString();
        Intent intent = new Intent(this, MyMsgUpdateChild_.class);
        intent.putExtra("name", "电子邮箱");
        intent.putExtra("value", name);
        intent.putExtra("type", "3");
        startActivityForResult(intent, 3);
    }

    /**
     * 点击修改电话
     */
    @Click(R.id.phonelay)
    void toupphone() {
        String name = phone.getText().toString();
        // The editor opens only while no phone number is shown; once one is set, a dialog refuses
        // the change.
        if (name == null || name.length() <= 0) {
            Intent intent = new Intent(this, MyMsgUpdateChild_.class);
            intent.putExtra("name", "手机号码");
            intent.putExtra("value", name);
            intent.putExtra("type", "2");
            startActivityForResult(intent, 2);
        } else {
            Common.createExitDialog(MyMsgUpdate.this, "一号艺库", "手机号码不能修改!");
        }
    }

    /**
     * 请求数据
     */
    public class MyAsyncTask extends AsyncTask<String, String, String> {
        private Userdata user;

        @Override
        protected String doInBackground(String... params) {
            String res = "";
            if (params[0].equals("getmsg")) {
                sp = getSharedPreferences("loginInfo", MODE_PRIVATE);
                // If nothing was stored, the uid defaults to "", and that value is still sent to
                // the helper.
                String uid = sp.getString("uid", "");//本地存储的uid
                user = JsonProcessHelper.jsonProcess_getusrdata(uid);
                if (user != null) {
                    res = "get_ok";
                } else {
                    res = "ping_me_error";
                }
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Any other result, such as "" from an unknown action, sends no message.
            if (result.equals("get_ok")) {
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
