/*
 * Shows a grid of ten locally built theme entries with pull-to-refresh. onCreate initialises the
 * shared image loader, inflates the layout and calls init01, which wires the refresh spinner and
 * title bar and hands getYZData's list to ThemeAdapter. The adapter loads each picture through the
 * same loader and opens the image-detail screen when a picture is tapped. StartAsyncTask and
 * mHandler pass mZhuanTiList from a background thread to the main thread, with the task's result
 * string deciding which message code the handler gets.
 */
package com.drabenix.android.start;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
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
import com.drabenix.android.data.StartThemeData;
import com.drabenix.android.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 微主题页面
 */
public class StartMainThemeActivity extends BaseActivity implements View.OnClickListener ,SwipeRefreshLayout.OnRefreshListener{

   private ImageView top_left_img,top_right_img;
   private TextView top_title;
   MyGridView theme_listview;
   /**
    * Backing list for the grid; getYZData fills it, and the task and handler can later replace it.
    */
   ArrayList<StartThemeData> mZhuanTiList;
   ThemeAdapter mYZadapter;
   
   private SwipeRefreshLayout mRefreshLayout;
   
   /**
    * ImageLoader
    */
  protected ImageLoader imageLoader = ImageLoader.getInstance();
  
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loader must be initialised before init01 builds the adapter, because convert calls
        // displayImage on it for every cell.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        setContentView(R.layout.start_smalltheme);
        init01();
    }

    /**
     * initialize,find view
     */
    private void init01()
    {
       mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srlayout);
       mRefreshLayout.setColorSchemeResources(R.color.orange,R.color.green1,R.color.blue1);
       mRefreshLayout.setOnRefreshListener(this);

       top_left_img = (ImageView) this.findViewById(R.id.top_image);
       top_right_img = (ImageView) this.findViewById(R.id.top_right_image);
       top_title = (TextView) this.findViewById(R.id.top_title);
       top_right_img.setImageResource(R.drawable.cart_img);
       top_left_img.setImageResource(R.drawable.left);
       top_title.setText("微主题");
       top_left_img.setOnClickListener(this);
       top_right_img.setVisibility(View.GONE);
       
       theme_listview = (MyGridView) this.findViewById(R.id.theme_listview);
       // options is inherited, not declared here; the adapter gets the loader and options so every
       // cell uses the same display settings.
       mYZadapter = new ThemeAdapter(this, getYZData(), R.layout.startmain_theme_listitem,imageLoader,options);
       theme_listview.setAdapter(mYZadapter);
    }
    
    @Override
    public void onClick(View v)
    {
        // Only the back arrow is given this listener, so any other id falls to default and does
        // nothing.
        switch (v.getId())
        {
        case R.id.top_image:
            finish();
            break;

        default:
            break;
        }
    }
    
    /**
     * 主题列表适配器
     */
    public class ThemeAdapter extends CommonAdapter<StartThemeData>
    {
        private ImageLoader imageLoader;
        private DisplayImageOptions options1;

        public ThemeAdapter(Context context, List<StartThemeData> datas,
                int layoutId, ImageLoader imageLoader1,DisplayImageOptions options) {
            super(context, datas, layoutId);
            this.imageLoader = imageLoader1;
            this.options1 = options;
        }

        /**
         * Binds one theme to a reused cell: it sets the name, starts an asynchronous image load
         * into the ImageView, and installs a new click listener each time, since the cell may have
         * shown another theme before.
         */
        @Override
        public void convert(ViewHolders holder, StartThemeData theme)
        {
            TextView imagename = holder.getView(R.id.zhuanati_name);
            ImageView imgs = holder.getView(R.id.zhuanati_imageview);
            imagename.setText(theme.getName());
            // Each theme needs a non-null URL here, since toString is called on getUrl's result.
            imageLoader.displayImage(theme.getUrl().toString(), imgs, options1, new SimpleImageLoadingListener());
            imgs.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The intent carries no extras, so every image opens the same detail screen
                    // whichever theme was tapped.
                    Intent intent = new Intent(mContext,StartDetailMoveImgActivity.class);
                    mContext.startActivity(intent);
                }
            });
        }
    }
    
    /**
     * 生成10条本地主题数据
     */
    private ArrayList<StartThemeData> getYZData()
    {
        // Each call replaces mZhuanTiList, so right after init01 the field and the list passed to
        // the adapter are the same object.
        mZhuanTiList = new ArrayList<StartThemeData>();
        
        // Builds exactly ten entries; the loop index is appended to the name, giving suffixes 0
        // through 9, while every entry shares one image address.
        for (int i = 0; i < 10; i++)
        {
            StartThemeData data = new StartThemeData();
            data.setName("美人如诗.草木如织"+i);
            data.setUrl("http://img2.imgtn.bdimg.com/it/u=3857525971,172861177&fm=23&gp=0.jpg");
            mZhuanTiList.add(data);
        }
        return mZhuanTiList;
    }

    @Override
    public void onRefresh() {
        // Refresh reloads nothing: after a 3000 ms delay on the main thread it shows a toast and
        // calls setRefreshing(false) to hide the spinner that the swipe started.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(StartMainThemeActivity.this,
                        "refaresh compeleted", Toast.LENGTH_SHORT).show();
                mRefreshLayout.setRefreshing(false);
            }
        }, 3000);
    }

  @Override
  protected void onDestroy() {
      super.onDestroy();
      
      // The loader is a process-wide singleton, so clearing its memory and disc caches here also
      // empties them for any other screen that uses it.
      if(imageLoader !=null)
      {
          imageLoader.clearMemoryCache();
          imageLoader.clearDiscCache();
      }
  }
  /**
   * 定义一个异步任务子线程
   */
  class  StartAsyncTask extends AsyncTask<String,String,String>
  {

      /**
       * For the "detail" action the list becomes a new empty list and the result is
       * "state_success"; any other action returns the empty string, which onPostExecute matches to
       * no branch, so no message is sent.
       */
      @Override
      protected String doInBackground(String... params) {
          String res = "";
          if(params[0].equals("detail"))
          {
            mZhuanTiList = new ArrayList<StartThemeData>();
            if (mZhuanTiList != null && !mZhuanTiList.equals(""))
            {
                res = "state_success";
            }
            else
            {
                res = "state_error";
            }
            
          }
          return res;
      }
      @Override
      protected void onPostExecute(String result) {
          super.onPostExecute(result);
         // Runs on the main thread and turns the result string into handler codes: 1 carries the
         // list in obj, 2 reports an error.
         if(result.equals("state_success"))
         {
             //获取数据成功的话   就给Handler发送消息    否则就是获取数据失败
             Message msg = Message.obtain();
             msg.what = 1;
             msg.obj = mZhuanTiList;
             mHandler.sendMessage(msg);
         }
         else if(result.equals("state_error"))
         {
             Message msg = Message.obtain();
             msg.what = 2;
             mHandler.sendMessage(msg);
         }
         
      }
      
  }
  
  /**
   * 设计一个handler对象   处理消息
   */
    private Handler mHandler = new Handler()
    {
        // Created with the activity on the main thread, so messages are handled there. Case 1
        // swaps in the posted list but does not notify mYZadapter, so the grid keeps what it
        // already shows.
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
            case 1:
                mZhuanTiList = new ArrayList<StartThemeData>();
                mZhuanTiList = (ArrayList<StartThemeData>) msg.obj;
                break;
                
            case 2:
                // Code 2 only shows a toast and leaves the current list as it is.
                Toast.makeText(StartMainThemeActivity.this, "数据发生错误", 500).show();
                break;
            default:
                break;
            }
        }
    };


  }
