/*
 * Signs a user in either with a phone number and password or with a QQ or WeChat account obtained
 * through ShareSDK, then stores the returned profile in the "loginInfo" preferences and closes the
 * screen. Every path ends in LoginRegAsyncTask: doInBackground calls JsonProcessHelper, and
 * onPostExecute posts message 9 with the Userdata, or 10 when the helper returned null. mHandler
 * then closes the dialogs and either writes the profile or shows an error toast. The QQ and WeChat
 * clicks set loginly before the task or the platform callback reads it, and onCreate must create
 * sp and mHandler before any task can finish.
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

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.drabenix.android.common.Common;
import com.drabenix.android.data.Userdata;
import com.drabenix.android.frame.JsonProcessHelper;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 登录界面
 *
 */
@EActivity(R.layout.login)
public class LoginActivity extends BaseActivity implements PlatformActionListener {

    /**
     * AndroidAnnotations binds these to the views whose ids match the field names, so they can be
     * used from initViews on, but not in onCreate.
     */
    @ViewById
    TextView top_title, findpwd, regeistid;
    @ViewById
    ImageView img_right, top_image;

    @ViewById
    EditText userphone;
    @ViewById
    Button login_qq, login_wx, login_weib, login_btn;
    @ViewById
    EditText passwd;

    /**
     * sp is opened in onCreate; editor is taken fresh from it on each writeSp call.
     */
    SharedPreferences sp;
    SharedPreferences.Editor editor;

    /**
     * Only the password login shows this loading dialog, so closeDialog has to tolerate it being
     * null after a third-party login.
     */
    Dialog dialog;

    private Handler mHandler;
    private Userdata userdata;
    /**
     * "1" is set by the QQ click and "2" by the WeChat click. It becomes the first argument of
     * jsonProcess_otherlogin and makes onComplete choose which id field to read.
     */
    private String loginly;  //登录资源类型

    @AfterViews
    void initViews() {
        img_right.setVisibility(View.GONE);
        top_title.setText("登录");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sp = getSharedPreferences("loginInfo", MODE_PRIVATE);

        // Created on the main thread, so messages sent from onPostExecute are handled there: 9
        // carries a Userdata result, 10 means the helper returned null.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case 9://数据处理完毕
                        closeProgressDialog();
                        closeDialog();
                        // msg.obj is never null here, because the task sends 9 only after checking
                        // its Userdata.
                        userdata = (Userdata) msg.obj;
                        String status = userdata.getStatus();
                        // Only the status "200" counts as success. Any other status, null
                        // included, takes the else branch, which shows the server message only if
                        // it is non-empty.
                        if (status != null && status.equals("200")) {
                            Common.DisplayToast(LoginActivity.this, "登录成功", Toast.LENGTH_LONG);
                            writeSp();
                            finish();
                        } else {//请求失败
                            String msgerr = userdata.getMsg();
                            if (msgerr != null && msgerr.length() > 0) {
                                Common.DisplayToast(LoginActivity.this, msgerr, Toast.LENGTH_LONG);
                            }
                        }

                        break;
                    case 10://网络不通
                        closeProgressDialog();
                        closeDialog();
                        Common.DisplayToast(LoginActivity.this, "通信失败,请检查网络!", 2);

                        break;

                }
            }
        };
    }

    /**
     * 保存用户信息本地
     */
    private void writeSp() {
        // The keys written here are read by other screens; MyMsgUpdate, for example, reads "uid"
        // to fetch the profile.
        editor = sp.edit();
        editor.putString("uid", userdata.getCustomer_id());
        editor.putString("groupid", userdata.getCustomer_group_id());
        editor.putString("fullname", userdata.getFullname());
        editor.putString("email", userdata.getEmail());
        editor.putString("phone", userdata.getTelephone());
        editor.putString("addrid", userdata.getAddress_id());
        // For third-party logins the task has already replaced this url with the platform avatar.
        editor.putString("url", userdata.getUrl());  //头像

        // commit writes synchronously, so the values are stored before finish() closes the screen.
        editor.commit();
    }

    /**
     * 点击返回
     */
    @Click(R.id.top_btnll)
    void back() {
        finish();
    }

    /**
     * 点击登录
     */
    @Click(R.id.login_btn)
    void loginClick() {
        String uname = userphone.getText().toString();
        String upwd = passwd.getText().toString();

        // Empty fields stop here with a dialog and no request is sent.
        if (uname != null && uname.length() > 0) {

        } else {
            Common.createExitDialog(this, "一号艺库", "请输入手机号!");
            return;
        }

        if (upwd != null && upwd.length() > 0) {

        } else {
            Common.createExitDialog(this, "一号艺库", "请输入密码!");
            return;
        }

        // Both strings are non-empty by this point, so the else branch always runs.
        if ("".equals(upwd) || "".equals(uname)) {

        } else {
            // Kept in the field so that mHandler can dismiss it through closeDialog once the task
            // reports back.
            dialog = Common.getTipDialog(this,
                    R.layout.loading, 0, 0);
            // The task reads these as params[0] action, params[1] phone, params[2] password.
            new LoginRegAsyncTask().execute("login", uname, upwd);
        }
    }

    /**
     * 微博登录
     */
    @Click(R.id.login_weib)
    void login_weibo() {

    }

    /**
     * qq登录
     */
    @Click(R.id.login_qq)
    void loginoth_qq() {

        // Closed by mHandler, or by onCancel or onError if authorization does not complete.
        showProgressDialog("加载中....");
        ShareSDK.initSDK(this);
        Platform qqplat = ShareSDK.getPlatform(this, QQ.NAME);
        // An empty id in ShareSDK's local store means no cached authorization, so showUser starts
        // one and onComplete continues the login.
        String userid = qqplat.getDb().getUserId();
        loginly = "1";
        if (userid == null || userid.equals("")) {
            qqplat.setPlatformActionListener(this);
            qqplat.showUser(null);
        } else {
            // Same parameter order as in onComplete: action, user name, user id, icon.
            new LoginRegAsyncTask().execute("otherlogin", qqplat
                            .getDb().getUserName(), userid,
                    qqplat.getDb().getUserIcon());
        }

    }

    /**
     * 微信登录
     */
    @Click(R.id.login_wx)
    void loginoth_wx() {
        showProgressDialog("加载中....");
        ShareSDK.initSDK(this);
        Platform weix = ShareSDK.getPlatform(this, Wechat.NAME);
        // WeChat identifies the user by "unionid" rather than by getUserId, and onComplete reads
        // the same key when loginly is "2".
        String userid = weix.getDb().get("unionid");
        loginly = "2";
        if (userid == null || userid.equals("")) {
            weix.setPlatformActionListener(this);
            weix.showUser(null);
        } else {
            new LoginRegAsyncTask().execute("otherlogin", weix
                            .getDb().getUserName(), userid,
                    weix.getDb().getUserIcon());
        }

    }

    /**
     * 注册
     */
    @Click(R.id.regeistid)
    void toregeist() {
        Intent intent = new Intent(this, RegeisActivity_.class);
        // Request code 0: onActivityResult closes this screen when registration returns RESULT_OK.
        startActivityForResult(intent, 0);
    }

    /**
     * 找回密码
     */
    @Click(R.id.findpwd)
    void tofindPwd() {
        // The registration activity is reused here, with extra type "2"; it is started without a
        // result, so coming back leaves the login screen open.
        Intent intent = new Intent(this, RegeisActivity_.class);
        intent.putExtra("type", "2");
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the initSDK calls made in the QQ and WeChat click handlers.
        ShareSDK.stopSDK(this);
    }

    /**
     * 关闭加载dialog
     */
    void closeDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * 异步操作
     *
     */
    public class LoginRegAsyncTask extends
            AsyncTask<String, String, String> {
        /**
         * Filled in doInBackground and read in onPostExecute; AsyncTask makes background writes
         * visible to onPostExecute.
         */
        private Userdata user;// 用户data
        private Userdata othuser;// 第三方用户data

        @Override
        protected String doInBackground(String... params) {
            String res = "";
            // An unrecognized action returns "", which matches no branch in onPostExecute, so no
            // message is sent.
            if (params[0].equals("login")) {
                user = new Userdata();
                user = JsonProcessHelper.jsonProcess_logindata(params[1],
                        params[2]);
                if (user != null) {
                    res = "login_ok";
                } else {
                    res = "ping_me_error";
                }
            } else if (params[0].equals("otherlogin")) {

                // The helper takes its arguments in a different order from params: loginly, id
                // (params[2]), name (params[1]), icon (params[3]).
                othuser = JsonProcessHelper.jsonProcess_otherlogin(loginly,
                        params[2], params[1], params[3]);

                if (othuser != null) {
                    // Replaces the server url with the platform icon, so writeSp stores the
                    // platform avatar.
                    othuser.setUrl(params[3]);
                    res = "otherlogin_ok";
                } else {
                    res = "ping_me_error";
                }
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result.equals("login_ok")) {
                Message msg = Message.obtain();
                msg.what = 9;
                msg.obj = user;
                mHandler.sendMessage(msg);

            } else if (result.equals("ping_me_error")) {
                Message msg = Message.obtain();
                msg.what = 10;
                mHandler.sendMessage(msg);
            } else if (result.equals("otherlogin_ok")) {
                Message msg = Message.obtain();
                msg.what = 9;
                msg.obj = othuser;
                mHandler.sendMessage(msg);

            }
        }
    }

    /**
     * 授权取消
     */
    @Override
    public void onCancel(Platform platform, int action) {
        closeProgressDialog();
    }

    /**
     * 授权成功
     */
    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> data) {
        // Other actions complete without starting a login; only the user-info result continues.
        if (action == Platform.ACTION_USER_INFOR) {
            closeProgressDialog();
            String userid ;
            // Reading the same key as the click handler means the same id reaches the server
            // whether or not it was cached.
            if (loginly != null && loginly.equals("2")) {
                userid = platform.getDb().get("unionid");
            } else {
                userid = platform.getDb().getUserId();
            }

            new LoginRegAsyncTask().execute("otherlogin", platform.getDb()
                            .getUserName(), userid,
                    platform.getDb().getUserIcon());

        }
    }

    /**
     * 授权失败
     */
    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // Only the progress dialog is closed; the user gets no message.
        closeProgressDialog();
    }
}
