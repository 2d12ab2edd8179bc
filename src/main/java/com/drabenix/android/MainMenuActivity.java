/*
 * Hosts the app's four main screens as tabs of a TabActivity, switched by a bottom RadioGroup, and
 * checks at start-up whether a newer build exists. onCreate starts MyMainAsyncTask before it
 * assigns mHandler. This works because onPostExecute is queued on the main thread and runs only
 * after onCreate returns; it still checks mHandler for null. A what=3 message carries
 * NewVersionData to checkVersion, which compares the server version with the installed versionCode
 * and opens ShowMsgDialog, whose confirm button opens the download address with ACTION_VIEW. The
 * back key is intercepted, so a second press within two seconds exits through MyApplication.
 */
package com.drabenix.android;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.drabenix.android.common.ExampleUtil;
import com.drabenix.android.data.NewVersionData;
import com.drabenix.android.frame.JsonProcessHelper;
import com.drabenix.android.frame.MyApplication;
import com.drabenix.android.start.PictureWallActivity;
import com.drabenix.android.view.ShowMsgDialog;

public class MainMenuActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    /**
     * 首页菜单
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.rrstore.rrback.activity.MESSAGE_RECEIVED_ACTION";
    /**
     * Extra keys that MessageReceiver reads from incoming broadcasts; they also label the text it
     * builds.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    private RadioGroup tab_radio; // 底部切换菜单
    private TabHost tabhost;
    private Intent Startmenu, Buyart, Interaction, Myself;
    /**
     * Public and static: set to true when the start, interaction or settings tab is chosen, and
     * left unchanged for the Buyart tab.
     */
    public static boolean isexeOnpause = true;

    /**
     * Time of the last back press that showed the toast. Starting at 0 makes the first press
     * always show the toast, because the current time minus 0 is far above 2000.
     */
    private long exitTime = 0;

    private Handler mHandler;
    private NewVersionData versdata;//版本数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menumain);
        //请求版本
        new MyMainAsyncTask().execute("getversion");

        tab_radio = (RadioGroup) findViewById(R.id.tab_radio);
        tab_radio.setOnCheckedChangeListener(this);

        tabhost = getTabHost();
        // The tag given to each tab here is the one onCheckedChanged passes to setCurrentTabByTag,
        // so the two must stay in step.
        Startmenu = new Intent(this, StartMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        tabhost.addTab(tabhost
                .newTabSpec("Startmenu")
                .setIndicator("",
                        getResources().getDrawable(R.drawable.menu_selector_one))
                .setContent(Startmenu));

        Buyart = new Intent(this, BuyartActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        tabhost.addTab(tabhost
                .newTabSpec("Buyart")
                .setIndicator("",
                        getResources().getDrawable(R.drawable.menu_selector_two))
                .setContent(Buyart));

        Interaction = new Intent(this, PictureWallActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        tabhost.addTab(tabhost
                .newTabSpec("Interaction")
                .setIndicator(
                        "",
                        getResources().getDrawable(R.drawable.menu_selector_three))
                .setContent(Interaction));


        Myself = new Intent(this, MySelfActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        tabhost.addTab(tabhost
                .newTabSpec("Myself")
                .setIndicator("",
                        getResources().getDrawable(R.drawable.menu_selector_four))
                .setContent(Myself));

        // The first added tab, Startmenu, is shown first.
        tabhost.setCurrentTab(0);


        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Only code 3 is handled; the code 2 posted after a failed request falls through,
                // so a failed check produces nothing on screen.
                switch (msg.what) {
                    case 3://获取更新版本data(网络请求成功)
                        versdata = (NewVersionData) msg.obj;
                        if (versdata != null) {
                            checkVersion(MainMenuActivity.this, versdata.getVersion());
                        }
                        break;

                }
            }
        };
    }

    /**
     * 与网络版本做比较
     *
     * @param context
     * @param version 服务器版本
     */
    private boolean checkVersion(Context context, String version) {
        // checkVersion converts the server string with Integer.parseInt. For example, installed
        // versionCode 5 and server "6" gives 5 < 6, so the dialog opens; a non-numeric string
        // throws, the exception is caught and printed, and no dialog appears.
        boolean hasnew = false;

        try {
            PackageManager pm = context.getPackageManager();
            // Looks up this app's own package to get the installed versionCode.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            if (pi != null) {
                int versioncode = pi.versionCode;
                if (version != null && !version.equals("")) {
                    if (versioncode < Integer.parseInt(version)) {
                        showDialog();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hasnew;
    }

    /**
     * 显示弹窗
     */
    private void showDialog() {
        // Reads the versdata field set by the handler, not a parameter.
        if (versdata != null) {
            String note = versdata.getNote();// 更新日志
            ShowMsgDialog MyupDialog = new ShowMsgDialog(MainMenuActivity.this, "发现新版本",
                    note) {
                @Override
                public void doConfirmUp() {
                    // With an empty or null address the dialog is only dismissed and nothing is
                    // opened.
                    String filename = versdata.getDown_url();// 文件名地址
                    if (filename != null && !filename.equals("")) {
                        // 从浏览器下载
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(filename));
                        startActivity(intent);
                    }
                    dismiss();
                }
            };
            MyupDialog.show();
        }
    }

    /**
     * 按钮切换
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each radio button id to the tag of its tab.
        switch (checkedId) {
            case R.id.radio_start:
                isexeOnpause = true;
                tabhost.setCurrentTabByTag("Startmenu");
                break;
            case R.id.radio_buyart:
                tabhost.setCurrentTabByTag("Buyart");
                break;
            case R.id.radio_interaction:
                isexeOnpause = true;
                tabhost.setCurrentTabByTag("Interaction");
                break;
            case R.id.radio_set:
                isexeOnpause = true;
                tabhost.setCurrentTabByTag("Myself");
                break;

        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * MessageReceiver
     *
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts carrying MESSAGE_RECEIVED_ACTION are handled; the extras line is
            // added only when extras is non-empty.
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                if (!ExampleUtil.isEmpty(extras)) {
                    showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                }

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                exitApp();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back events are consumed here without calling super, so onKeyDown is not reached for
        // them along this route. Only the first DOWN event (repeat count 0) calls exitApp, so
        // holding the key does not exit.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                exitApp();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void exitApp() {
        // 判断2次点击事件时间
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            MyApplication.getInstace().exit();
        }
    }

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // System-high priority and a single action in the filter; the receiver instance is kept in
        // mMessageReceiver.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    private MessageReceiver mMessageReceiver;

    /**
     * 异步操作
     */
    class MyMainAsyncTask extends AsyncTask<String, String, String> {
        private NewVersionData data;

        @Override
        protected String doInBackground(String... params) {
            String res = "";
            // "getversion" is the only action; any other leaves res as "", and onPostExecute sends
            // no message for it.
            if (params[0].equals("getversion")) {
                data = JsonProcessHelper.jsonProcess_getnewverion("version");
                if (data != null) {
                    res = "getversionok";
                } else {
                    res = "ping_me_error";
                }
            }

            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Guards against the task finishing while mHandler is still unassigned.
            if (mHandler != null) {
                if (result.equals("ping_me_error")) {// 网络不好
                    Message msg = Message.obtain();
                    msg.what = 2;
                    mHandler.sendMessage(msg);// 发送消息

                } else if (result.equals("getversionok")) {
                    Message msg = Message.obtain();
                    msg.obj = data;
                    msg.what = 3;
                    mHandler.sendMessage(msg);// 发送消息
                }
            }


        }

    }

}
